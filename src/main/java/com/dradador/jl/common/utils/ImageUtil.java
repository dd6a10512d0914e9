/*
 * Decodes images from file paths or content URIs into reduced bitmaps, reshapes them, and writes
 * them out as JPEG. Both decoding paths first do a bounds-only decode and pick a subsampling
 * factor from the reported size. They then reopen the stream for the real decode, because the
 * first pass consumes it. getImageThumbnail goes on to center-crop to an exact size.
 * scaleDownImage instead aims at a memory budget through computeSampleSize and findBestPow, and
 * may rotate by the MediaStore orientation. Failures are logged and become a null bitmap or false
 * rather than an exception.
 */
package com.dradador.jl.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.LocalFileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil
{  
  
    /** 
     * zoom bitmap to special width and height 
     */
    public static Bitmap getImageThumbnail(String bitmapPath, int newWidth, int newHeight)
    {
        Uri uri = Uri.fromFile(new File(bitmapPath));
        return getImageThumbnail(uri, newWidth, newHeight);
    }
    
    /** 
     * zoom bitmap to special width and height 
     */
    public static Bitmap getImageThumbnail(Uri imageUri, int width, int height)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try
        {
            in = BaseApplication.instance.getApplicationContext().getContentResolver().openInputStream(imageUri);
            
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
            // allocates no pixel memory.
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, sampleOptions);
            sampleOptions.inJustDecodeBounds = false;
            
            int originalHeight = sampleOptions.outHeight;
            int originalWidth = sampleOptions.outWidth;
            // Takes the smaller of the two integer ratios so neither side falls below the target:
            // a 4000x3000 source with a 200x200 target gives 20 and 15, so 15. A source smaller
            // than the target gives 0, which is raised to 1 below.
            int sampleSize = Math.min(originalWidth / width, originalHeight / height);
            if (sampleSize <= 0)
            {
                sampleSize = 1;
            }
            sampleOptions.inSampleSize = sampleSize;
            
            // The bounds pass has consumed the stream, so it is closed and the URI is opened again
            // for the full decode.
            IOUtils.close(in);
            in = BaseApplication.instance.getApplicationContext().getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
            
            // Scales and center-crops the subsampled bitmap to exactly width by height;
            // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap when a new one is produced.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    width,
                    height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        }
        catch (IOException e)
        {
            Log.e("ImageUtil", "cannot open inputsteram from the uri: " + imageUri.toString());
            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            Log.e("ImageUtil", "OutOfMemoryError occurred while decoding image from uri: " + imageUri.toString());
            return bitmap;
        }
        finally
        {
            IOUtils.close(in);
        }
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels)
    {
        Bitmap output;
        Bitmap.Config config;
        config = Bitmap.Config.ARGB_8888;
        // ARGB_8888 gives the output an alpha channel, so the cut-off corners can stay
        // transparent.
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
        Canvas canvas = new Canvas(output);
        // Only the opacity of this paint matters: the rounded rectangle acts as a mask, and SRC_IN
        // below keeps source pixels only where the mask was drawn.
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    
    public static final Bitmap scaleDownImage(final Context context, final File image, final int sizeInKb)
    {
        return scaleDownImage(context, Uri.fromFile(image), sizeInKb, true);
    }
    
    public static final Bitmap scaleDownImage(final Context context, final Uri image, final int sizeInKb, final boolean shouldRetry)
    {
        Bitmap result = null;
        InputStream in = null;
        int orientation = 0;
        
        // Only content URIs are queried for the stored orientation; file URIs keep 0 and are never
        // rotated.
        if ("content".equals(image.getScheme()))
        {
            String[] orientationColumn = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cur = context.getContentResolver().query(image, orientationColumn, null, null, null);
            
            if ((cur != null) && cur.moveToFirst())
            {
                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            }
            
            if (cur != null)
            {
                cur.close();
            }
        }
        
        try
        {
            in = context.getContentResolver().openInputStream(image);
            final BitmapFactory.Options decOpts = new BitmapFactory.Options();
            decOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, decOpts);
            final int sourceWidth = decOpts.outWidth;
            final int sourceHeight = decOpts.outHeight;
            // inPreferredConfig is the requested output format (ARGB_8888 unless set otherwise),
            // not something read from the image, so the byte estimate assumes that format.
            final Bitmap.Config sourceConfig = decOpts.inPreferredConfig;
            decOpts.inSampleSize = computeSampleSize(sourceWidth, sourceHeight, sourceConfig, sizeInKb);
            decOpts.inJustDecodeBounds = false;
            
            IOUtils.close(in);
            in = context.getContentResolver().openInputStream(image);
            result = BitmapFactory.decodeStream(in, null, decOpts);
            
            if (orientation != 0 && result != null)
            {
                final Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            Log.e("ImageUtil", "OutOfMemoryError occurred while decoding bitmap from Uri: " + image.toString());
        }
        finally
        {
            if (in != null)
            {
                IOUtils.close(in);
            }
        }
        
        // A null result, whether from a missing file, out-of-memory or an undecodable stream,
        // leads to exactly one more attempt with the same settings, since the nested call passes
        // false.
        if ((result == null) && shouldRetry)
        {
            result = scaleDownImage(context, image, sizeInKb, false);
        }
        
        return result;
    }
    
    public static boolean saveBitmap(Bitmap bitmap, File bitmapFile)
    {
        FileOutputStream fos = null;
        try
        {
            LocalFileManager.getInstance().grantPermission(bitmapFile);
            fos = new FileOutputStream(bitmapFile);
            // JPEG at quality 80; JPEG has no alpha channel, so transparent areas such as rounded
            // corners are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            try
            {
                Log.e("ImageUtil", "cannot open file: " + bitmapFile.getCanonicalPath());
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            // Only a file that cannot be opened yields false; getCanonicalPath can itself throw,
            // hence the nested catch.
            return false;
        }
        finally
        {
            if (fos != null)
            {
                IOUtils.close(fos);
            }
        }
    }
    
    /**
     * Estimates the full-size byte count from the bytes per pixel of the config. It takes the
     * square root of the rounded size ratio, because subsampling shrinks both sides, and may snap
     * values of 3 or more to a power of two. Example: 4000x3000 at ARGB_8888 is 48,000,000 bytes
     * and sizeInKb 1024 gives 1,048,576. The ratio rounds to 46 and its root to 7, and 7 is kept
     * because the next power of two, 8, is within 4.
     */
    private static int computeSampleSize(final int inWidth, final int inHeight, final Bitmap.Config config, final int sizeInKb)
    {
        int sampleSize = 1;
        
        final int bytesPerPixel;
        switch (config) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
                bytesPerPixel = 2;
                break;
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            case ARGB_8888:
                bytesPerPixel = 4;
                break;
            default:
                bytesPerPixel = 1;
                break;
        }
        
        final int inSize = inWidth * inHeight * bytesPerPixel;
        final int outSize = sizeInKb * 1024;
        
        if (inSize > outSize)
        {
            sampleSize = (int) StrictMath.round(StrictMath.sqrt(StrictMath.round(((float) inSize) / outSize)));
            if (sampleSize < 1)
            {
                sampleSize = 1;
            }
            else if (sampleSize >= 3)
            {
                int theSampleSize = findBestPow(sampleSize);
                boolean updated = false;

                // Steps down while the next power of two above is more than 4 away, then adopts
                // that power. For 9, 16 is 7 away, so it drops to 8 (16 still 8 away) and then 7,
                // where 8 is 1 away, and ends at 8. For 12, 16 is exactly 4 away, the loop never
                // runs and 12 stays.
                while (theSampleSize > sampleSize && theSampleSize - sampleSize > 4) {
                    --sampleSize;
                    theSampleSize = findBestPow(sampleSize);
                    updated = true;
                }

                if (updated) {
                    sampleSize = theSampleSize;
                }
            }
        }
        
        return sampleSize;
    }

    // Next power of two above the given value
    private static int findBestPow(int sampleSize) {
        // Copies the highest set bit into every lower bit, so adding 1 gives the next power of two
        // strictly above: 8 becomes 15 and then 16, and 0 becomes 1.
        sampleSize |= sampleSize >>> 1;
        sampleSize |= sampleSize >>> 2;
        sampleSize |= sampleSize >>> 4;
        sampleSize |= sampleSize >>> 8;
        sampleSize |= sampleSize >>> 16;
        sampleSize = sampleSize + 1;
        // For inputs of 2^30 or more the result is 0x7FFFFFFF, adding 1 wraps to
        // Integer.MIN_VALUE, and the unsigned shift turns it into 2^30, the largest positive int
        // power of two.
        if (sampleSize < 0) {
            sampleSize >>>= 1;
        }

        return sampleSize;
    }
}
