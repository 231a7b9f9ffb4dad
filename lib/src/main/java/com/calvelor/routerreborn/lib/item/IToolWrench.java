/*
 * Empty marker interface; implementing it only tags a type for instanceof checks.
 */
package com.calvelor.routerreborn.lib.item;

public interface IToolWrench
{

}
