/*
 * Builds an Android Shader for a given image width and height.
 */
package com.welvivia.middlelayer.script.artistic;

import android.graphics.Shader;

public interface ShaderObject{
	public Shader getShaderObject(int imageWidth, int imageHeight );
}
