/*
 * Reads one asset straight through the activity, then the atlas and its page through the resolver,
 * showing each can be opened and the page decodes as an image.
 */
package com.caldabex.blockpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.Test;

/**
 * MainActivity's provider opens the APK's assets; textures read through PKResourceFileHandle
 * are decrypted with its key, text is read raw.
 */
public class AssetProviderTest extends AppTest {
    @Test
    public void providerOpensAssetsAndKeyDecryptsTextures() throws Exception {
        start();
        assertTrue(activity.getInputStreamAsset("Sounds/tip.ogg").read() >= 0);
        assertNull(activity.getInputStreamAsset("Sounds/none.ogg"));

        PKResourceFileHandleResolver resolver = new PKResourceFileHandleResolver(activity);
        // The sibling of a top-level path keeps a bare name, with no directory in front.
        assertEquals("Packer.png", resolver.resolve("Packer.atlas").parent().child("Packer.png").path());
        FileHandle atlas = resolver.resolve("Textures/Packer.atlas");
        assertTrue(atlas.readString().startsWith("Packer.png"));
        byte[] page = atlas.parent().child("Packer.png").readBytes();
        // Decoding succeeds only on image bytes, so a page 1024 wide shows the handle returned
        // readable PNG data.
        Pixmap pixmap = new Pixmap(page, 0, page.length);
        assertEquals(1024, pixmap.getWidth());
        pixmap.dispose();
    }
}
