/*
 * Declares no members, so implementing it only marks a type.
 */
package com.calvelor.routerreborn.items;

public abstract interface IToolWrench
{
}
