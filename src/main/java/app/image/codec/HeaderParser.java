package app.image.codec;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pool.BufferPool;

/**
 * Each query has ByteBuffer and InputStream overloads; any of them may throw IOException.
 */
public interface HeaderParser {

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(ByteBuffer byteBuffer, BufferPool arrayPool) throws IOException;

    int getOrientation(InputStream inputStream, BufferPool arrayPool) throws IOException;

    ImageType getType(InputStream inputStream) throws IOException;
}
