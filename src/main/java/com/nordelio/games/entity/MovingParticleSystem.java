package com.nordelio.games.entity;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A particle trail whose emitter can be moved, e.g. behind the rocket.
 */
public class MovingParticleSystem extends ParticleSystem {

	/**
	 * The emitter is centred on (pX, pY) and spreads over the given size.
	 */
	public MovingParticleSystem(float pX, float pY, float pWidth, float pHeight, float pMinRate, float pMaxRate, int pMaxParticles, TextureRegion pTextureRegion) {
		super(new CircleParticleEmitter(pX, pY, Math.max(pWidth, pHeight) / 2), pMinRate, pMaxRate, pMaxParticles, pTextureRegion);
	}

	public void setSpawningEnabled(boolean pSpawningEnabled) {
		setParticlesSpawnEnabled(pSpawningEnabled);
	}

	/**
	 * Moves the emitter; particles already out keep their place.
	 */
	@Override
	public void setPosition(float pX, float pY) {
		getParticleEmitter().setCenter(pX, pY);
	}
}
