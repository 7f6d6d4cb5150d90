/*
 * Provides one shared ApiOptions value whose options are all unset, so every instance compares
 * equal and hashes alike.
 */
package app.gms;

import java.util.Arrays;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ConstantState implements Api.ApiOptions {
    /**
     * Equality depends only on the type, so any other instance still equals this shared one.
     */
    public static final ConstantState instance = new ConstantState();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConstantState)) {
            return false;
        }
        // Every option is unset, so each comparison is between nulls.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array of default values, so every instance gets the same hash, which
        // keeps hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
