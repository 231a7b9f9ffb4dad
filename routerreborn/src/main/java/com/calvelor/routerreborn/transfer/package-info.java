@NullMarked
package com.calvelor.routerreborn.transfer;

import org.jspecify.annotations.NullMarked;
