/*
 * Wraps a Bundle and answers getInvitationId from one string entry in it.
 */
package com.google.android.gms.internal.appinvite;

import android.os.Bundle;

import v5.a_2;

@Deprecated
public final class zzt extends a_2 {
    private final Bundle bundle;

    public zzt(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final String getInvitationId() {
        // Yields null when the key is absent or its value is not a string.
        return this.bundle.getString("com.google.firebase.appinvite.fdl.extension.InvitationId", null);
    }
}
