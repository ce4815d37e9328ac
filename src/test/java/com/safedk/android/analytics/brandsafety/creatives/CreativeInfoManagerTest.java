/*
 * Checks that a response whose Content-Type is not textual is not wrapped.
 */
package com.safedk.android.analytics.brandsafety.creatives;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CreativeInfoManagerTest {
    @Test
    public void nonTextualResponseStaysRaw() {
        InputStream raw = new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // With an image/png type, the very same stream object must come back, so nothing is
        // recorded from it.
        assertSame(raw, CreativeInfoManager.followInputStream("io.branch", "http://127.0.0.1/ad.png", raw,
                Collections.singletonMap("Content-Type", Collections.singletonList("image/png"))));
    }
}
