/*
 * Draws a filled triangle in the view's color, with its orientation taken from the shape field,
 * one of the four SHAPE_ constants. The constructor reads color and shape from styled attributes.
 * onMeasure sets width and height, and onDraw rebuilds the shared path from those two fields on
 * every draw, so the triangle always spans the measured box.
 */
package com.syvenex.jrwx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syvenex.jrwx.R;


import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

public class TriangleView extends View {

    public static final int SHAPE_UP = 0;
    public static final int SHAPE_DOWN = 1;
    public static final int SHAPE_UP_RIGHT = 2;
    public static final int SHAPE_DOWN_RIGHT = 3;
    public static final int DEFAULT_WIDTH = 10;
    public static final int DEFAULT_HEIGHT = 6;
    /**
     * This is a color resource id, not a color value; the constructor resolves it through
     * ContextCompat.getColor before use.
     */
    public static final int DEFAULT_COLOR = R.color.v2_chat_menu_bg;

    /**
     * 三角形的颜色
     */
    public int color;
    /**
     * 绘制三角形的画笔
     */
    public Paint paint;
    /**
     * 绘制三角形的路径
     */
    public Path path;
    /**
     * 这个View的总宽度
     */
    public int width;
    /**
     * 这个View的总高度
     */
    public int height;
    /**
     * Holds one of the SHAPE_ constants. Any other value leaves the path empty, so onDraw draws
     * nothing.
     */
    public int shape;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before the attributes are read. It creates paint, which is colored below,
        // and sets shape to SHAPE_UP, which then acts as the default when the shape attribute is
        // absent.
        initPaint();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleView, 0, 0);
        // 获取自定义属性和默认值
        int defaultA = DEFAULT_COLOR;
        color = typedArray.getColor(0, ContextCompat.getColor(getContext(),defaultA));
        shape = typedArray.getInt(1, shape);
        typedArray.recycle();
        paint.setColor(color);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        shape = SHAPE_UP;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 根据路径画出三角形
        path.reset();
        // The coordinates come from width and height set in onMeasure; before any measure pass
        // both are 0 and the triangle collapses to a point. For SHAPE_UP in the default 10 by 6
        // box, the corners are (0,6), (10,6) and (5,0). Integer division puts the apex of an
        // 11-wide box at x 5.
        switch (shape){
            case SHAPE_UP:
                // 绘制一个指向上的三角形
                path.moveTo(0, height);
                // 连接(0,height)到(width, height)的线段
                path.lineTo(width, height);
                // 连接(width, height)到(width/2, 0)的线段
                path.lineTo(width / 2, 0);
                break;
            case SHAPE_DOWN:
                // 绘制一个指向下的三角形
                path.moveTo(0, 0);
                // 连接(0,0)到(width/2, height)的线段
                path.lineTo(width / 2, height);
                // 连接(width/2, height)到(width, 0)的线段
                path.lineTo(width, 0);
                break;
            // Points right: the left edge runs from (0,0) to (0,height), and the apex is at
            // (width, height/2).
            case SHAPE_UP_RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            // Points left: the apex is at (0, height/2), and the right edge runs from
            // (width,height) to (width,0).
            case SHAPE_DOWN_RIGHT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            default:
                break;
        }
        path.close(); // 关闭路径
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取此视图的最终宽和高
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // 拿到模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 长度为0或不是精确模式时，使用默认值
        if (width == 0 || widthMode != MeasureSpec.EXACTLY){
            width = DEFAULT_WIDTH;
        }
        if (height == 0 || heightMode != MeasureSpec.EXACTLY){
            height = DEFAULT_HEIGHT;
        }
        // 将该View的最终宽高度量值设置进去
        setMeasuredDimension(width, height);
    }
}
