/*
 * Public mutable arrays in GL light-parameter form: colours are RGBA, and the default position has
 * w 0, so the light is directional along z; spotEnabled and enabled both start off.
 */
package com.weldator.ku3d.view;

/**
 * Light and material values a View3D applies when it has a light.
 */
public final class Light {
	public float[] materialAmbient = { 1.0f, 1.0f, 1.0f, 1.0f };
	public float[] materialDiffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	public float[] spotDirection = { 0.0f, 0.0f, 1.0f };
	public float[] position = { 0.0f, 0.0f, 1.0f, 0.0f };
	public float[] ambient = { 0.0f, 0.0f, 0.0f, 1.0f };
	public float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	public float[] specular = { 1.0f, 1.0f, 1.0f, 1.0f };
	public int spotEnabled;
	public boolean enabled;
}
