/*
 * Checks properties common to five BlockTransform implementations, treating every public field of
 * zzca as a 64-bit word of state. randomState fills all fields from a seeded Random. run builds
 * one implementation on a state, calls process on two zeroed 16-byte buffers, and reads the fields
 * back as the result. One test shows that equal seeds give equal words. The other flips a single
 * input bit and checks that no other bit position changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.internal.zzca;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Function;
import org.junit.Test;

public class BlockTransformTest {
    /**
     * setLong and getLong below need every one of these fields to hold a long.
     */
    private static final Field[] FIELDS = zzca.class.getFields();

    /**
     * Each builder gets the state object and a zero byte as its second argument.
     */
    private static final Function<zzca, BlockTransform>[] NETWORKS = list(
            s -> new BitsliceCipher(s, (byte) 0), s -> new BitsliceTransform(s, (byte) 0),
            s -> new BitslicedCipher(s, (byte) 0), s -> new BitsliceNetwork(s, (byte) 0),
            s -> new StateCipher(s, (byte) 0));

    /**
     * Lets an array of generic lambdas be built, which new Function<zzca, BlockTransform>[] would
     * not compile to.
     */
    @SafeVarargs
    private static <T> T[] list(T... items) {
        return items;
    }

    private static zzca randomState(long seed) throws Exception {
        zzca state = new zzca();
        Random random = new Random(seed);
        for (Field field : FIELDS) {
            field.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] run(Function<zzca, BlockTransform> network, zzca state) throws Exception {
        // The buffers are not read afterwards. The result is taken from the state fields, which
        // process changes in place.
        network.apply(state).process(new byte[16], new byte[16]);
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            words[i] = FIELDS[i].getLong(state);
        }
        return words;
    }

    @Test
    public void sameStateGivesSameResult() throws Exception {
        for (Function<zzca, BlockTransform> network : NETWORKS) {
            long[] first = run(network, randomState(7));
            long[] second = run(network, randomState(7));
            assertEquals(first.length, second.length);
            for (int i = 0; i < first.length; i++) {
                assertEquals(first[i], second[i]);
            }
        }
    }

    /** Bit k of every result depends on bit k of the inputs alone: a flipped input bit moves no other bit. */
    @Test
    public void eachBitPositionIsWorkedOutApart() throws Exception {
        Random random = new Random(11);
        for (Function<zzca, BlockTransform> network : NETWORKS) {
            for (int trial = 0; trial < 8; trial++) {
                // For example, bit 5 with a chosen field gives two states from the same seed, and
                // changed differs only by 0x20 in that field.
                int bit = random.nextInt(64);
                Field flipped = FIELDS[random.nextInt(FIELDS.length)];
                zzca plain = randomState(trial);
                zzca changed = randomState(trial);
                flipped.setLong(changed, flipped.getLong(changed) ^ (1L << bit));
                long[] a = run(network, plain);
                long[] b = run(network, changed);
                for (int i = 0; i < a.length; i++) {
                    // The mask clears bit position bit, so any difference left at another position
                    // fails, and the message names the field.
                    assertEquals(FIELDS[i].getName(), 0L, (a[i] ^ b[i]) & ~(1L << bit));
                }
            }
        }
    }
}
