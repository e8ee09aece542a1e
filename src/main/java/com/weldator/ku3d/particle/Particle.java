/*
 * Mutable state of one particle, visible only inside the package; color starts null, while
 * deltaColor is created with the particle and, being final, is never replaced.
 */
package com.weldator.ku3d.particle;

import com.weldator.ku3d.color.RgbaColor;

/**
 * One live particle; the per-second deltas are applied by ParticleView.update.
 */
final class Particle {
  float x, y, startX, startY;
  float timeToLive;
  float dirX, dirY;
  float radius, deltaRadius, angle, degreesPerSecond;
  float radialAccel, tangentialAccel;
  float size, deltaSize;
  float rotation, deltaRotation;
  RgbaColor color;
  final RgbaColor deltaColor = new RgbaColor();
}
