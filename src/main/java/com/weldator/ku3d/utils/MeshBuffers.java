/*
 * Holds a mesh's vertex, normal, index and color data as Java arrays, and copies the vertex and
 * color arrays into direct, native-order NIO buffers for OpenGL calls. Each upload reuses the
 * current buffer when its capacity is big enough; otherwise it allocates a new one at four bytes
 * per float.
 */
package com.weldator.ku3d.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class MeshBuffers {

	public FloatBuffer vertexBuffer;

	public FloatBuffer normalBuffer;

	public ShortBuffer indexBuffer;

	// Array to hold the vertices
	public float[] vertices;

	public float[] normals;

	public short[] indices;

	public FloatBuffer colorBuffer;

	public float[] colors;

	public final void uploadVertices() {
		if (vertexBuffer == null || vertexBuffer.capacity() < vertices.length) {

			ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			vertexBuffer = byteBuf.asFloatBuffer();
		}

		((Buffer) vertexBuffer).position(0);
		// The position is rewound before the put so copying starts at element 0, and again after
		// it so readers start at the first float.
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
	}

	public final void uploadColors() {
		// A null colors array leaves colorBuffer as it was.
		if (colors != null) {
			if (colorBuffer == null || colorBuffer.capacity() < colors.length) {

				ByteBuffer byteBuf = ByteBuffer.allocateDirect(colors.length * 4);
				byteBuf.order(ByteOrder.nativeOrder());
				colorBuffer = byteBuf.asFloatBuffer();
			}

			((Buffer) colorBuffer).position(0);
			colorBuffer.put(colors);
			((Buffer) colorBuffer).position(0);
		}
	}
}
