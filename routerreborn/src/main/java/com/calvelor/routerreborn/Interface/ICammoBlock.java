/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.calvelor.routerreborn.Interface;

public interface ICammoBlock {
}
