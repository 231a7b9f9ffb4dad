package com.calvelor.routerreborn.transfer;

/**
 * A capability token: a type-safe handle on one kind of capability. Tubes look it up with
 * {@link Caps#get} when they drain or fill a block, and block entities hand out the capability
 * through {@link CapabilityHost#getCapability}.
 *
 * <p>Tokens are compared by identity, so each one is a distinct object.
 *
 * @param <T> the handler interface this token is for
 */
public final class Cap<T> {
    private final String name;

    /**
     * Package-private, so only code in this package, such as Caps, can create tokens.
     */
    Cap(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The name is only for display; tokens are told apart by identity.
        return name;
    }
}
