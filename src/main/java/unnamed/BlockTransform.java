package unnamed;

/**
 * One bitsliced mixing step over a shared zzca state. The byte arrays are part of the signature
 * only; the implementations rewrite the state's fields in place.
 */
public interface BlockTransform {
    void process(byte[] input, byte[] output);
}
