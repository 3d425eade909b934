/*
 * Decodes a GIF stream into Android bitmaps, each with a delay, plus a loop count.
 * read(InputStream) resets state, parses the header, logical screen and global color table, then
 * calls readContents, which walks the block stream, reading graphic control and NETSCAPE
 * extensions and passing each image descriptor to readFrame. readFrame picks the color table,
 * LZW-decodes indices into indexPixels, composes them over the previous frame in renderFrame by
 * the last disposal method, and appends the result to frames. Because done is still false during
 * read, only the first image is decoded there; close, called after read, decodes the rest. Errors
 * set status instead of throwing, and the fields are shared state for one stream at a time.
 */
package app.common;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {

    /**
     * Pairs a full logical-screen bitmap, already composed over earlier frames, with its delay in
     * milliseconds.
     */
    public static class GifFrame {
        public GifFrame(Bitmap im, int del) {
            image = im;
            delay = del;
        }

        public Bitmap image;
        public int delay;
    }

    public int width;
    public int height;

    public InputStream in;
    public int status;

    /**
     * Set only at the end of read; readContents checks it to decide whether to return after the
     * first image.
     */
    public boolean done = false;

    public int frameCount;
    public Vector<GifDecoder.GifFrame> frames;

    public Bitmap currentImage;//当前帧的图片对象
    /**
     * Composed bitmap of the previous frame; renderFrame starts from it for disposal methods 1 and
     * 2.
     */
    public Bitmap lastImage; // previous frame

    /**
     * Holds the latest data sub-block; a length byte is at most 255, so 256 bytes always fit.
     */
    public byte[] block = new byte[256];
    public int blockSize = 0;

    // last graphic control extension info
    public int disposalMethod = 0;
    /**
     * Disposal method of the previous frame, copied by resetFrame; it decides how renderFrame
     * seeds the canvas.
     */
    public int lastDisposalMethod = 0;
    public boolean transparency = false;
    public int delay = 0;
    public int transIndex;

    /**
     * GIF LZW codes are at most 12 bits wide, so the string table never needs more than 4096
     * entries.
     */
    public static final int MAX_STACK_SIZE = 4096;

    /**
     * LZW string table: an entry's string is the string of its prefix code followed by its suffix
     * byte; allocated once and reused for later frames.
     */
    public short[] prefix;
    public byte[] suffix;

    /**
     * Holds one decoded string in reverse order; the extra slot leaves room for the byte pushed
     * after a full chain.
     */
    public byte[] pixelStack;

    /**
     * 颜色索引集合
     */
    public byte[] indexPixels;

    public int bgColor;
    public int lastBgColor;

    /**
     * Stays 1 unless a NETSCAPE2.0 extension supplies a count.
     */
    public int m_nLoopCount = 1;

    public static final int STATUS_OK = 0;

    public static final int STATUS_FORMAT_ERROR = 1;

    public static final int STATUS_OPEN_ERROR = 2;

    public static final int DEFAULT_FRAME_DELAY = 100;
    /**
     * getDelay reports any stored delay below 20 ms as 100 ms.
     */
    public static final int MIN_FRAME_DELAY = 20;

    /**
     * Returns -1 for an index outside 0..frameCount-1; otherwise the stored delay, raised to 100
     * when under 20 (stored 0 gives 100, 50 gives 50). The result goes through the shared delay
     * field that readFrame also uses.
     */
    public int getDelay(int n) {
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            delay = ((GifFrame) frames.elementAt(n)).delay;

            if (delay < MIN_FRAME_DELAY) {
                delay = DEFAULT_FRAME_DELAY;
            }
        }
        return delay;
    }


    public Bitmap getFrame(int n) {
        if (frameCount <= 0) {
            return null;
        }

        // The index wraps, so n = 5 with 3 frames returns frame 2.
        int currentframe = n % frameCount;
        return ((GifFrame) frames.elementAt(currentframe)).image;
    }

    public boolean hasError() {
        return (status != STATUS_OK);
    }


    public Bitmap getFirstFrame() {
        return getFrame(0);
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getLoopCount() {
        return m_nLoopCount;
    }

    public void reset() {
        status = STATUS_OK;
        frameCount = 0;
        frames = new Vector<>();
        globalColorTable = null;
        localColorTable = null;
    }

    /**
     * Returns the next byte as 0..255, or -1 at end of stream; an exception sets the format error
     * and yields 0.
     */
    public int readByte() {
        int curByte = 0;
        try {
            curByte = in.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }

    public boolean interlace;
    /**
     * Rectangle of the image being decoded; the lr* fields keep the previous frame's rectangle for
     * disposal method 2.
     */
    public int ix, iy, iw, ih;
    public int lrx, lry, lrw, lrh;

    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    public int[] globalColorTable;
    public int[] localColorTable;
    public int[] activeColorTable;
    public int bgIndex;
    public int pixelAspect;

    public boolean hasLocalColorTable;
    public int localColorTableSize;

    public void readFrame() {

        ix = readShort();
        iy = readShort();
        iw = readShort();
        ih = readShort();
        // readShort goes negative only when a read hit end of stream; the area limit keeps iw *
        // ih, the size decodeLzw allocates, within int range.
        if (ix < 0 || iy < 0 || iw < 0 || ih < 0 || (long) iw * ih > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int packed = readByte();
        // Bit 7 flags a local color table, bit 6 interlacing, and the low three bits n give
        // 2^(n+1) colors, so 0x87 means a 256-color local table.
        hasLocalColorTable = (packed & 0x80) != 0;
        localColorTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        interlace = (packed & 0x40) != 0;

        if (hasLocalColorTable) {
            activeColorTable = localColorTable = readColorTable(localColorTableSize);
        } else {
            activeColorTable = globalColorTable;
            // With the global table, a background index equal to the transparent index makes the
            // background fully transparent for a later disposal fill.
            if (bgIndex == transIndex) {
                bgColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
        }

        if (hasError()) {
            return;
        }

        // An index outside the table, such as -1 from end of stream, turns transparency off so the
        // lookups below stay in bounds.
        if (transIndex < 0 || transIndex >= activeColorTable.length) {
            transparency = false;
        }
        int save = 0;
        // Every real table entry carries alpha 0xff, so zeroing this slot makes renderFrame skip
        // those pixels and keep what lies beneath; the color is restored after rendering.
        if (transparency) {
            save = activeColorTable[transIndex];
            activeColorTable[transIndex] = 0;
        }

        decodeLzw();


        // Consumes the sub-blocks left through the zero-length terminator so the next readByte in
        // readContents lands on a block introducer.
        skip();
        if (hasError()) {
            return;
        }

        // Counted before rendering, so renderFrame sees frameCount including the frame being
        // drawn, which its disposal 3 index relies on.
        frameCount++;

        // renderFrame replaces this bitmap with the one it builds from composed pixels.
        currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        renderFrame();

        frames.addElement(new GifFrame(currentImage, delay));

        if (transparency) {
            activeColorTable[transIndex] = save;
        }

        // Must run after the frame is stored, since it turns this frame's values into the "last"
        // values for the next one.
        resetFrame();

    }

    /**
     * Reads a length byte, then loops because read may return fewer bytes than asked; returns the
     * bytes read, 0 for a terminator block or end of stream, and sets a format error on a short
     * block.
     */
    public int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = in.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = STATUS_FORMAT_ERROR;
            }
        }
        return n;
    }


    public void readContents() {
        // This local flag hides the field; only this.done below refers to the decoder state.
        boolean done = false;
        while (!(done || hasError())) {
            int code = readByte();
            switch (code) {
                case 0x2C: // image separator
                    readFrame();
                    // During read this returns after the first image; after read has set done, the
                    // loop goes on to the terminator.
                    if (!this.done) {
                        return;
                    }
                    break;
                case 0x21: // extensions
                    code = readByte();
                    switch (code) {
                        case 0xf9: // graphics control extension
                            readGraphicControl();
                            break;

                        case 0xff: // application extension
                            // The first sub-block starts with an 11-byte application identifier.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }

                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            } else {
                                skip(); // don't care
                            }
                            break;

                        case 0xfe: // comment extension
                            skip();
                            break;

                        case 0x01: // plain text extension
                            skip();
                            break;

                        default: // uninteresting extension
                            skip();
                    }
                    break;

                case 0x3b: // terminator
                    done = true;
                    break;

                // Any other byte, including -1 at end of stream, stops the loop with a format
                // error.
                default:
                    status = STATUS_FORMAT_ERROR;
            }
        }
    }

    /**
     * Reads the fixed graphic control layout: size byte, packed byte, 2-byte delay in hundredths
     * of a second (7 gives 70 ms), transparent index and terminator. Disposal sits in bits 2-4; 0
     * is treated as 1, so the next frame draws over this one.
     */
    public void readGraphicControl() {
        readByte(); // block size
        int packed = readByte(); // packed fields
        disposalMethod = (packed & 0x1c) >> 2; // disposal method
        if (disposalMethod == 0) {
            disposalMethod = 1; // elect to keep old image if discretionary
        }
        transparency = (packed & 1) != 0;
        delay = readShort() * 10; // delay in milliseconds
        transIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    public void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        // Only the "GIF" prefix is checked; the two version bytes are read and ignored.
        if (!id.startsWith("GIF")) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        readLogicalScreen();

        if (hasGlobalColorTable && !hasError()) {
            globalColorTable = readColorTable(globalColorTableSize);
            // The background color is set only when the index falls inside the table.
            if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length) {
                bgColor = globalColorTable[bgIndex];
            }
        }
    }

    public void readLogicalScreen() {

        width = readShort(); // logical screen size
        height = readShort();
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
        }
        int packed = readByte();
        hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : GCT sort flag
        globalColorTableSize = 2 << (packed & 7); // 6-8 : GCT size
        bgIndex = readByte(); // background color index
        pixelAspect = readByte(); // pixel aspect ratio
    }

    public void readNetscapeExtension() {
        do {
            readBlock();
            // Sub-block id 1 carries a little-endian loop count in bytes 1 and 2; the masks undo
            // Java's sign extension, so byte 0xE8 reads as 232, not -24.
            if (block[0] == 1) {
                // loop count sub-block
                int b1 = ((int) block[1]) & 0xff;//加上 & 0xff 这个手动进行转换
                int b2 = ((int) block[2]) & 0xff;

                m_nLoopCount = (b2 << 8) | (b1);
            }
        } while ((blockSize > 0) && !hasError());
    }

    public int readShort() {
        // Little-endian: bytes 0x2C, 0x01 give 0x012C = 300.
        return readByte() | (readByte() << 8);
    }

    /**
     * Saves this frame's disposal, rectangle, image and background as the "last" values, then
     * clears per-frame settings so a frame without its own graphic control gets disposal 0, no
     * transparency, delay 0 and the global table.
     */
    public void resetFrame() {
        lastDisposalMethod = disposalMethod;
        lrx = ix;
        lry = iy;
        lrw = iw;
        lrh = ih;
        lastImage = currentImage;
        lastBgColor = bgColor;
        disposalMethod = 0;
        transparency = false;
        delay = 0;
        localColorTable = null;
    }

    public void renderFrame() {
        int[] dest = new int[width * height];
        // fill in starting image contents based on last image's dispose code
        if (lastDisposalMethod > 0) {
            if (lastDisposalMethod == 3) {
                // use image before last
                int n = frameCount - 2;
                // frameCount already counts the current frame, so n is the previous frame and n -
                // 1 the one before it: drawing frame 3 (frameCount 4) restores frame 1; for frames
                // 0 and 1 nothing exists and the canvas starts empty.
                if (n > 0) {
                    lastImage = getFrame(n - 1);
                } else {
                    lastImage = null;
                }
            }

            if (lastImage != null) {
                lastImage.getPixels(dest, 0, width, 0, 0, width, height);
                // copy pixels
                if (lastDisposalMethod == 2) {
                    // fill last image rect area with background color
                    int c = 0;
                    // The cleared area becomes the saved background color, or transparent when the
                    // current frame uses transparency.
                    if (!transparency) {
                        c = lastBgColor;
                    }
                    for (int i = 0; i < lrh; i++) {
                        int row = lry + i;
                        // Rows off screen or a left edge outside the screen are skipped; the right
                        // edge is clipped to width.
                        if (row < 0 || row >= height || lrx < 0 || lrx >= width) {
                            continue;
                        }
                        int n1 = row * width + lrx;
                        int n2 = row * width + Math.min(width, lrx + lrw);
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }
                }
            }
        }

        // Interlaced rows arrive in four passes (every 8th row from 0, every 8th from 4, every 4th
        // from 2, every 2nd from 1); iline switches pass once it passes ih, so ih = 10 gives rows
        // 0,8,4,2,6,1,3,5,7,9.
        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += iy;
            // Rows below the screen are dropped; iy is non-negative, so line never goes below 0.
            if (line < height) {
                int k = line * width;
                int dx = k + ix; // start of line in dest
                int dlim = dx + iw; // end of dest line
                // Clips the row at the screen's right edge; sx still starts each source row at i *
                // iw.
                if ((k + width) < dlim) {
                    dlim = k + width; // past dest edge
                }
                int sx = i * iw;
                // start of line in source
                while (dx < dlim) {
                    // map color and insert in destination

                    int index = ((int) indexPixels[sx++]) & 0xff;
                    int c = activeColorTable[index];
                    // Color 0 is the transparent slot or an unfilled table entry, so those pixels
                    // keep the underlying content.
                    if (c != 0) {
                        dest[dx] = c;
                    }

                    dx++;
                }
            }
        }

        currentImage = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);

    }

    /**
     * Discards sub-blocks until a zero-length block or an error.
     */
    public void skip() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    /**
     * Reads ncolors RGB triples into a 256-entry table of opaque ARGB values, so bytes FF 80 00
     * give 0xFFFF8000; entries past ncolors stay 0. Returns null with a format error on a short
     * read.
     */
    public int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;

        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            while (n < nbytes) {
                int count = in.read(c, n, nbytes - n);
                if (count == -1) {
                    break;
                }
                n += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        } else {
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = ((int) c[j++]) & 0xff;
                int g = ((int) c[j++]) & 0xff;
                int b = ((int) c[j++]) & 0xff;
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * Decodes LZW image data into pixel array.
     */
    public void decodeLzw() {
        int pixelCount = iw * ih;
        // Buffers are reused across frames and grown only when a frame needs more.
        if (indexPixels == null || indexPixels.length < pixelCount) {
            indexPixels = new byte[pixelCount];
        }

        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }

        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }

        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }

        // Initialize GIF data stream decoder.

        int data_size = readByte();
        // The code width starts at data_size + 1, so a size of 12 or more could not fit in 12-bit
        // codes.
        if (data_size < 0 || data_size >= 12) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // For data_size 8: clear is 256, end of information 257, the first free entry 258, and
        // codes start 9 bits wide with mask 0x1FF.
        int clear = 1 << data_size;
        int end_of_information = clear + 1;
        int available = clear + 2;
        int old_code = -1;
        int code_size = data_size + 1;
        int code_mask = (1 << code_size) - 1;
        // Root codes each decode to the single byte equal to the code.
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
        int i;

        // Each pass either loads 8 more bits, decodes one code onto pixelStack, or pops one pixel;
        // i advances only when a pixel is written.
        for (i = 0; i < pixelCount; ) {
            if (top == 0) {
                if (bits < code_size) {
                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }
                    // Bits are packed least-significant first, so each new byte goes above the
                    // bits already held.
                    datum += (((int) block[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }

                // Get the next code.
                int code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;

                // Interpret the code
                if ((code > available) || (code == end_of_information)) {
                    break;
                }
                if (code == clear) {
                    // Reset decoder.
                    code_size = data_size + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = -1;
                    continue;
                }
                // The first code after a clear is a root: emit its byte and start the chain
                // without adding an entry.
                if (old_code == -1) {
                    pixelStack[top++] = suffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }
                int in_code = code;
                // A code equal to the next free entry is not yet defined; its string is the
                // previous string plus that string's first byte, so push that byte and decode
                // old_code.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }
                // Walks the chain back to a root, pushing suffixes so the string comes out
                // reversed.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                // First byte of the decoded string, used for the new entry and the next
                // undefined-code case.
                first = ((int) suffix[code]) & 0xff;

                // Add a new string to the string table,

                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) old_code;
                suffix[available] = (byte) first;
                available++;
                // When available reaches a power of two, codes grow one bit: at 512 with mask
                // 0x1FF, the width becomes 10 and the mask 511 + 512 = 1023; the second test keeps
                // it at 12 bits.
                if (((available & code_mask) == 0)
                        && (available < MAX_STACK_SIZE)) {
                    code_size++;
                    code_mask += available;
                }
                old_code = in_code;
            }

            // Pop a pixel off the pixel stack.
            top--;
            indexPixels[pi++] = pixelStack[top];
            i++;
        }

        // Zeroes any pixels the data did not cover so no index from an earlier frame is drawn.
        for (i = pi; i < pixelCount; i++) {
            indexPixels[i] = 0; // clear missing pixels
        }

    }


    /**
     * Returns the final status; a null stream gives STATUS_OPEN_ERROR. done is set whether or not
     * decoding failed.
     */
    public int read(InputStream is) {
        reset();
        if (is != null) {
            in = is;
            readHeader();
            if (!hasError()) {
                readContents();
                if (frameCount < 0) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        } else {
            status = STATUS_OPEN_ERROR;
        }
        done = true;
        return status;

    }

    /**
     * Runs readContents with done set, decoding frames after the first up to the terminator, then
     * closes the stream, ignoring close failures.
     */
    public void close() {
        readContents();
        try {
            in.close();
        } catch (Exception e) {
        }
    }

}
