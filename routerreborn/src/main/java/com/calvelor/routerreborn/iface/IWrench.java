package com.calvelor.routerreborn.iface;

/** Marker interface for tools that act as a wrench. */
public interface IWrench {
}
