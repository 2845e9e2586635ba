/*
 * Single-method source of a Payload for whatever code needs one.
 */
package parcelable;

import payload.Payload;

public interface Provider {
    Payload getPayload();
}
