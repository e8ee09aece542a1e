/*
 * Two emitter modes; ParticleConfig picks one by its ordinal number in the particle file.
 */
package com.weldator.ku3d.particle;

/**
 * Gravity emitters move particles by speed and accelerations; radial ones circle the source.
 */
public enum EmitterType {
  TypeGravity, TypeRadial
}
