/*
 * Builds and drives the particle effects for a game scene. There are two fireworks systems at
 * fixed scaled positions, plus a set of trail systems, one per texture region, that follow a
 * moving point. Every system is added to a scene layer at setup with spawning off. showPassLevel
 * turns both fireworks on or off together, while setColorInitializer or setMovingParticleSystem
 * lets at most one trail system spawn at a time. The trail array exists only after
 * iniMoveParticle, so clearParticle, setMovingParticleSystem and setMovingEmitterCenter need that
 * call first.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.scene.GameScene;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AccelerationInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ParticleEntity {

	public ColorInitializer colorInitializer;

	public VelocityInitializer veloctiyInitializer;
	public AccelerationInitializer accelerInitializer;

    public BaseParticleEmitter[] superEmitter;
	public ParticleSystem[] superParticle;
	public MovingParticleSystem[] movingParticleSystem;
	
	/**
	 * Last type passed to setColorInitializer; -1 means none, so the next call with any type takes
	 * effect.
	 */
	public int lastPropsType = -1;
	
	/**
	 * Resets every trail system and both fireworks; needs iniMoveParticle to have run, since the
	 * trail array is null before that.
	 */
	public void clearParticle() {
		for (int i = 0; i < movingParticleSystem.length; i++) {
			movingParticleSystem[i].reset();
		}

		fireworkParticle.reset();
		fireworkParticle2.reset();
	}
	
	public Fireworks fireworkParticle;
	public Fireworks fireworkParticle2;

	public ParticleEntity(GameScene pScene, TextureRegion pTextureRegion,
			int pLayerIndex, int pMaxParticles) {
		// Positions are layout coordinates multiplied by CommonConst.RALE_SAMALL_VALUE, as
		// elsewhere in this class.
		float pX = CommonConst.RALE_SAMALL_VALUE * (200);
		float pY = CommonConst.RALE_SAMALL_VALUE * (230);
		
		fireworkParticle = new Fireworks(pX,pY,
				pTextureRegion,pMaxParticles, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		fireworkParticle.addParticleInitializer(new ColorInitializer(1.f,0,0));
		// Created idle; showPassLevel(true) starts spawning.
		fireworkParticle.setParticlesSpawnEnabled(false);
		pScene.getLayer(pLayerIndex).addEntity(fireworkParticle);
		
		pX = CommonConst.RALE_SAMALL_VALUE * (585);
		pY = CommonConst.RALE_SAMALL_VALUE * (320);
		
		fireworkParticle2 = new Fireworks(pX, pY,
				pTextureRegion, pMaxParticles,CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		fireworkParticle2.addParticleInitializer(new ColorInitializer(0.933333333333333f,0.933333333333333f,0));
		fireworkParticle2.setParticlesSpawnEnabled(false);
		pScene.getLayer(pLayerIndex).addEntity(fireworkParticle2);
	}
	
	public void showPassLevel(boolean pIsShow){
		if (pIsShow) {
			fireworkParticle.setParticlesSpawnEnabled(true);
			fireworkParticle2.setParticlesSpawnEnabled(true);
		}else {
			fireworkParticle.setParticlesSpawnEnabled(false);
			fireworkParticle2.setParticlesSpawnEnabled(false);
		}
	}

	public void iniMoveParticle(GameScene pScene,
			TextureRegion[] pMoveRegion, int pLayerIndex, float pMinRate, float pMaxRate, int pMaxParticles) {

		// One system per region; indices 0 to 3 choose the colour and the scale curve below.
		movingParticleSystem = new MovingParticleSystem[pMoveRegion.length];
		for (int i = 0; i < pMoveRegion.length; i++) {
			movingParticleSystem[i] = new MovingParticleSystem(0, 0, 0, 0,
					pMinRate, pMaxRate, pMaxParticles, pMoveRegion[i]);
			// Additive blending: overlapping particles add their colour, so dense spots glow
			// brighter.
			movingParticleSystem[i].setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE);

			ColorInitializer colorInitializer = null;
			ScaleModifier scaleModifier = null;
			
			if (i == 0) {
				// Colour channels are floats from 0 to 1, so 8-bit values are divided by 255.
				colorInitializer = new ColorInitializer(1f, 193f/255, 37f/255);
				scaleModifier = new ScaleModifier(CommonConst.RALE_SAMALL_VALUE * (0.85f),
						CommonConst.RALE_SAMALL_VALUE * (0.45f), 0f, 1.5f);
			} else if (i == 1) {
				colorInitializer = new ColorInitializer(205f/255, 55f/255, 0f);
				scaleModifier = new ScaleModifier(CommonConst.RALE_SAMALL_VALUE * (0.8f),
						CommonConst.RALE_SAMALL_VALUE * (0.25f), 0f, 1.5f);
			}else if (i == 2) {
				colorInitializer = new ColorInitializer(0.8f, 0.8f, 0.8f);
				scaleModifier = new ScaleModifier(CommonConst.RALE_SAMALL_VALUE * (0.3f),
						CommonConst.RALE_SAMALL_VALUE * (0.55f), 0f, 0.5f);
			}else if (i == 3) {
				colorInitializer = new ColorInitializer(238f/255, 238f/255, 0f);
				scaleModifier = new ScaleModifier(CommonConst.RALE_SAMALL_VALUE * (0.8f),
						CommonConst.RALE_SAMALL_VALUE * (0.25f), 0f, 1.5f);
			}

			// Particles start moving left at 140 to 175 units per second with up to 25 of vertical
			// drift, get a random rotation, and expire after 1.5 seconds, fading out between 0.5
			// and 1.3 seconds.
			movingParticleSystem[i]
					.addParticleInitializer(
							new VelocityInitializer(-175, -140, -25, 25))
					.addParticleInitializer(colorInitializer)
					.addParticleModifier(scaleModifier)
					.addParticleInitializer(new RotationInitializer(0, 360))
					.addParticleInitializer(colorInitializer)
					.addParticleModifier(new ExpireModifier(1.5f))
					.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 0.5f, 1.3f))
					.addParticleModifier(new AlphaModifier(0.0f, 1.0f, 3.5f, 4.5f))
					.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 4.5f, 11.5f));

			// Created idle; setMovingParticleSystem picks which one spawns.
			movingParticleSystem[i].setSpawningEnabled(false);
			pScene.getLayer(pLayerIndex).addEntity(movingParticleSystem[i]);
		}
	}

	public void setColorInitializer(int pPropsType) {
		// Repeated calls with the same type do nothing, so the spawn flags are only rewritten when
		// the type changes.
		if (lastPropsType != pPropsType) {
			lastPropsType = pPropsType;
			
			int indexValue = 0;
			// Types 0 to 3 map to the same trail index; any other type leaves indexValue at 0, so
			// trail 0 spawns.
			switch (pPropsType) {
			case 0:
				indexValue = 0;
				break;
			case 1:
				indexValue = 1;
				break;
			case 2:
				indexValue = 2;
				break;
			case 3:
				indexValue = 3;
				break;
			}

			setMovingParticleSystem(indexValue);
		}
	}
	

	public void setMovingParticleSystem(int pIndex) {
		// Clearing lastPropsType lets the next setColorInitializer call take effect even for the
		// type it last saw; -1 also matches no index, so the loop below turns every trail off.
		if (pIndex == -1) {
			lastPropsType = -1;
		}
		
		for (int i = 0; i < movingParticleSystem.length; i++) {
			if (pIndex == i) {
				movingParticleSystem[i].setSpawningEnabled(true);
			} else {
				movingParticleSystem[i].setSpawningEnabled(false);
			}
		}
	}

	public void setMovingEmitterCenter(float pX, float pY) {
		for (int i = 0; i < movingParticleSystem.length; i++) {
			// All trails share one emitter position, offset 40 left and 22 up in scaled units from
			// the given point; for example, (100, 50) with a scale of 1 gives (60, 28).
			movingParticleSystem[i].setPosition(pX-CommonConst.RALE_SAMALL_VALUE*(40), pY-CommonConst.RALE_SAMALL_VALUE*(22));
		}
	}
}
