/*
 * A mutable float holder that starts at 1, read and written through accessors.
 */
package dev.renlalin.tweenaccessors;

public class Value {

    private float val = 1;

    public float getValue() {
        return val;
    }

    public void setValue(float newVal) {
        val = newVal;
    }
}
