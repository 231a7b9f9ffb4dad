/*
 * Two setup hooks that each side's proxy implements: init and initRenders.
 */
package com.calvelor.routerreborn.proxy;

public interface IProxy {
    
    void init();

    void initRenders();
}
