/*
 * Bundles the state of one brush stroke: a path, a transform matrix with scale, and a square brush
 * bitmap whose white radial gradient fades from opaque at the centre to transparent at the edge.
 * Call init first to create the path and set the defaults. Set size and hardness before
 * createGhissaiBrush builds the bitmap. release clears the path and recycles the bitmap, after
 * which init is needed again.
 */
package com.welvivia.finalworkspace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class BrushPath
{
	public Matrix 		matrix;
	public float 		scale;
	public int	   		size;
	
	public Path 		path = null;
	public Bitmap 		brush = null;

	// hardness of the brush this is the percentage of the radius of the complete brush
	// from where the brushing starts losing opacity
	public int 	 		hardness;
		
	// The opacity of the brush, 0 transparent, 255 totally opaque
	public int			opacity;
    
    public int			tolerance;
  
    // how the brushed path is the be combined with the current bitmap;
    public PorterDuffXfermode porterDuffMode = null;
    
    public float lastDrawnLength = 0;
    
    /**
     * Gradient stop colours, all white with falling alpha. Only index 1 is recomputed from
     * hardness; the others keep alpha 255, 127 and 0.
     */
    int[] radial_color = new int[] {
                                Color.argb( 255, 255, 255, 255 ),
                                Color.argb( 190, 255, 255, 255 ),
                                Color.argb( 127, 255, 255, 255 ),
                                Color.argb(   0, 255, 255, 255 )
                              };

    /**
     * Stop offsets paired with radial_color. Indices 1 and 2 are recomputed from hardness, and the
     * defaults equal the result for hardness 50.
     */
    float[] positions = new float[] {
                               0.0f, 0.50f, 0.75f, 1.0f
                            };
    
	public void init()
	{
		path       = new Path();
		hardness   = 50;
		opacity    = 255;
		tolerance  = 3;
		
		// DST_OUT removes destination pixels where the brush is opaque, so by default a stroke
		// erases from the bitmap it is drawn on.
		porterDuffMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	}
	
    /**
     * Needs size above 0, since Bitmap.createBitmap rejects a zero size. At hardness 80 the
     * positions become 0, 0.8, min(1, 1.2) = 1.0 and 1.0, and the second stop's alpha is (int)(127
     * + 101.6) = 228, so the brush stays near opaque further out. At hardness 50 the stops are 0.5
     * and 0.75, with alpha 190.
     */
    public void createGhissaiBrush() 
    {   
        positions[1] = (float)hardness / (float)100;
        positions[2] = Math.min( 1, ((float)hardness * 1.5f )/ (float)100);
        radial_color[1] = Color.argb( (int)(127 + 127*hardness/100.0f), 255, 255, 255 );

        RadialGradient gradient = new 
                RadialGradient( size / 2,
                				size / 2,
                                size / 2,
                                radial_color,
                                positions,
                                Shader.TileMode.CLAMP);
        
        brush = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888 );
        
        Canvas c = new Canvas( brush );

        Paint paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        
        paint.setShader( gradient );
        
        c.drawCircle( size / 2,
        			  size / 2, 
        			  size / 2, 
        			  paint );
    }
	
	/**
	 * Recycles the brush bitmap, so a bitmap handed in through setBrush must not be used elsewhere
	 * afterwards.
	 */
	public void release()
	{
		if ( path != null )
		{
			path.reset();
			path = null;
		}
		
		if ( brush != null )
		{
			brush.recycle();
			brush = null;
		}
		
		porterDuffMode = null;
		matrix = null;
	}

	public Matrix getMatrix()
	{
		return matrix;
	}

	public void setMatrix(Matrix matrix)
	{
		// Stores a copy, so later changes to the caller's matrix do not affect the stroke;
		// getMatrix returns this stored copy itself.
		this.matrix = new Matrix(matrix);
	}

	public float getScale()
	{
		return scale;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public Path getPath()
	{
		return path;
	}

	public void setPath(Path path)
	{
		this.path = path;
	}

	public Bitmap getBrush()
	{
		return brush;
	}

	public void setBrush(Bitmap brush)
	{
		this.brush = brush;
	}

	public int getHardness()
	{
		return hardness;
	}

	public void setHardness(int hardness)
	{
		this.hardness = hardness;
	}

	public int getOpacity()
	{
		return opacity;
	}

	public void setOpacity(int opacity)
	{
		this.opacity = opacity;
	}

	public int getTolerance()
	{
		return tolerance;
	}

	public void setTolerance(int tolerance)
	{
		this.tolerance = tolerance;
	}

	public PorterDuffXfermode getPorterDuffMode()
	{
		return porterDuffMode;
	}

	public void setPorterDuffMode(PorterDuffXfermode porterDuffMode) 
	{
		this.porterDuffMode = porterDuffMode;
	}
	
	
}
