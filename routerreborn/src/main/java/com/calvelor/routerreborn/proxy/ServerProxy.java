/*
 * Both IProxy hooks do nothing, so no screens or renderers are registered.
 */
package com.calvelor.routerreborn.proxy;

public class ServerProxy implements IProxy {


    @Override
    public void init() {}

    @Override
    public void initRenders() {}
    
}
