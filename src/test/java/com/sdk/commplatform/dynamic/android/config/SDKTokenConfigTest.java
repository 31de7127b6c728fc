/*
 * Tests SDKTokenConfig against real files under Robolectric. Two cases write an AES-encrypted
 * properties file at the shared path and check what loadTokenConfig returns and keeps. A third
 * holds an exclusive lock on a file from a separate python3 process, to show that byteToFile
 * writes nothing while the lock is held and writes once it is released. setUp clears the static
 * token and the file before each case, since both outlive a single test.
 */
package com.sdk.commplatform.dynamic.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.tools.AESKEY;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDKTokenConfig.loadTokenConfig reads the AES-encrypted properties file shared on external storage;
 * byteToFile writes a file under its lock.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKTokenConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File file = new File(SDKTokenConfig.EXTERNAL_CHANNEL_PATH);

    @Before
    public void setUp() {
        // token is static and survives between cases; resetting it to "" lets the failing case
        // check that nothing was loaded.
        SDKTokenConfig.token = "";
        // The missing-file case depends on this delete; when no file exists yet, the delete just
        // returns false.
        file.delete();
        file.getParentFile().mkdirs();
    }

    /**
     * Encrypts the text the way loadTokenConfig expects to decrypt it: AES in ECB mode with PKCS5
     * padding, the key being the UTF-8 bytes of key, so key must be 16, 24 or 32 bytes long.
     */
    private void write(String properties, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        Files.write(file.toPath(), cipher.doFinal(properties.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void keepsTokenAndPhoneNumber() throws Exception {
        // Key 3 of AESKEY is the one loadTokenConfig decrypts with; the phone number ends up in
        // SDKSharePreference rather than in a field of SDKTokenConfig.
        write("Token=tok-123\nPhoneNumber=13800000000\n", AESKEY.getKey3());

        assertEquals(0, SDKTokenConfig.loadTokenConfig(context));
        assertEquals("tok-123", SDKTokenConfig.token);
        assertEquals("13800000000", SDKSharePreference.getPhoneNumber(context));
    }

    @Test
    public void missingOrUndecryptableFileGivesMinusOne() throws Exception {
        assertEquals(-1, SDKTokenConfig.loadTokenConfig(context));

        // A different 16-byte key gives ciphertext that loadTokenConfig can't turn back into the
        // properties; it still answers -1 and leaves token empty.
        write("Token=tok-123\n", "0123456789abcdef");
        assertEquals(-1, SDKTokenConfig.loadTokenConfig(context));
        assertEquals("", SDKTokenConfig.token);
    }

    @Test
    public void byteToFileLeavesAFileLockedByAnotherProcessAsItIs() throws Exception {
        File target = new File(context.getFilesDir(), "shared");
        Files.write(target.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // The child takes an exclusive lockf lock and holds it for up to 60 seconds. The file must
        // already exist because it is opened with 'r+', and python3 must be on the PATH.
        Process holder = new ProcessBuilder("python3", "-c", "import fcntl, sys, time\n"
                + "f = open(sys.argv[1], 'r+')\nfcntl.lockf(f, fcntl.LOCK_EX)\nprint('locked', flush=True)\ntime.sleep(60)",
                target.getPath()).start();
        try {
            // Blocks until the child prints, so byteToFile runs only once the lock is really
            // taken; without this the call could win the race and write.
            assertEquals("locked", new BufferedReader(new InputStreamReader(holder.getInputStream())).readLine());
            assertNull(SDKTokenConfig.byteToFile("new".getBytes(StandardCharsets.UTF_8), target.getPath()));
            assertEquals("kept", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Killing the child and waiting for its exit frees the lock before the second attempt;
            // being in finally, this also runs when an assertion above fails.
            holder.destroy();
            holder.waitFor();
        }
        // With the lock free, byteToFile returns a File equal to the target and replaces its
        // content.
        assertEquals(target, SDKTokenConfig.byteToFile("new".getBytes(StandardCharsets.UTF_8), target.getPath()));
        assertEquals("new", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
