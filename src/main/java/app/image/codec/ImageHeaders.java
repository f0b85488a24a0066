package app.image.codec;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The HeaderParser that reads image headers: Glide's DefaultImageHeaderParser (type from the magic
 * bytes, orientation from a JPEG's EXIF).
 */
public final class ImageHeaders implements HeaderParser {
    private final DefaultImageHeaderParser parser = new DefaultImageHeaderParser();

    @Override
    public ImageType getType(ByteBuffer byteBuffer) throws IOException {
        return parser.getType(byteBuffer);
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException {
        return parser.getOrientation(byteBuffer, arrayPool);
    }

    @Override
    public int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException {
        return parser.getOrientation(inputStream, arrayPool);
    }

    @Override
    public ImageType getType(InputStream inputStream) throws IOException {
        return parser.getType(inputStream);
    }
}
