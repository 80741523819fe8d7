/*
 * Blurs bitmaps with RenderScript's intrinsic blur for 4-channel 8-bit pixels. The constructor
 * builds the context and the script once, and every blurBitmap call reuses them. Each call copies
 * the input, blurs the copy in place through an input and an output Allocation, and returns that
 * copy.
 */
package com.evravex.yb.main.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {
    private ScriptIntrinsicBlur mBlur;
    private RenderScript mRenderScript;
    private Bitmap mBitmap;
    public BlurHelper(Context context){
        mRenderScript= RenderScript.create(context);
        mBlur=ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
    }
    public Bitmap blurBitmap(Bitmap bmp, float radius){
        // The next call recycles the bitmap returned here, so a caller must not draw an earlier
        // result after calling again.
        if(mBitmap!=null){
            //必须回收之前的，否则模糊上模糊效果
            mBitmap.recycle();
            mBitmap=null;
        }
        //深度拷贝
        mBitmap=bmp.copy(bmp.getConfig(),true);
        Allocation input=Allocation.
                createFromBitmap(mRenderScript,mBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE,Allocation.USAGE_SCRIPT);
        Allocation output=Allocation.createTyped(mRenderScript,input.getType());
        mBlur.setRadius(radius); //0~25
        mBlur.setInput(input);
        mBlur.forEach(output);
        output.copyTo(mBitmap);
        return mBitmap;

    }
}
