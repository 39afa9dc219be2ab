/*
 * Plays real games and checks the running game's rules. These cover the start hint holding the
 * raccoon, jumps capped at two, meters, food, energy, barriers and flags, the longer-bar tool with
 * its countdown, fireworks for passing the best, wheel landing and hanging, level steps and
 * weighted draws. Items are brought into play by putting an idle bar under the raccoon and making
 * the item appear on it, so the raccoon meets it without waiting for the track. Fields are changed
 * directly, or by reflection, under the engine lock to reach a state quickly. The last three tests
 * call game methods directly while the start hint is still up.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.GameTestBase;
import com.nordelio.games.common.Utils;
import com.nordelio.games.entity.BarriersEntity;
import com.nordelio.games.entity.EnengysEntity;
import com.nordelio.games.entity.FoodsEntity;
import com.nordelio.games.entity.LevelInfoEntity;
import com.nordelio.games.entity.PrybarsEntity;
import com.nordelio.games.entity.RoleEntity;
import com.nordelio.games.entity.ToolsEntity;
import com.nordelio.games.res.Const;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class GameSceneTest extends GameTestBase {

	@Test
	public void panelStartsTheModeBehindTheStartHint() {
		startMode(2);
		final float y;
		synchronized (mEngine) {
			assertEquals(2, game().level);
			y = game().mGameRole.roleSpr.getY();
		}
		// The hint holds the raccoon still until OK.
		idle(0.2f);
		synchronized (mEngine) {
			assertEquals(y, game().mGameRole.roleSpr.getY(), 0);
		}
		confirmStartHint();
		waitFor("the fall", new Condition() {
			public boolean holds() {
				return game().mGameRole.roleSpr.getY() > y;
			}
		});
	}

	@Test
	public void tapsJumpAndDoubleJumpOnlyAndTheRunCountsMeters() {
		startMode(0);
		confirmStartHint();
		// Meters at the start of play; the run must add more than 3 to this.
		final int meters;
		synchronized (mEngine) {
			meters = game().mMeter;
		}
		// Each tap waits for its effect before the next, so the third tap meets a count already at
		// 2.
		tap(400, 300);
		waitFor("a jump", new Condition() {
			public boolean holds() {
				return game().mJumpCount == 1 && game().mGameRole.roleSpr.getVelocityY() < 0;
			}
		});
		tap(400, 300);
		waitFor("a double jump with its puff", new Condition() {
			public boolean holds() {
				return game().mJumpCount == 2 && game().mGameRole.puffSpr.isVisible();
			}
		});
		// A third tap in the air must not raise the count past 2.
		tap(400, 300);
		idle(0.1f);
		synchronized (mEngine) {
			assertEquals(2, game().mJumpCount);
		}
		waitFor("meters", new Condition() {
			public boolean holds() {
				return game().mMeter > meters + 3;
			}
		});
	}

	@Test
	public void foodAddsItsScoreWithAHint() {
		startMode(0);
		confirmStartHint();
		synchronized (mEngine) {
			// Takes the first idle cheese and puts it on a bar under the raccoon so the raccoon
			// meets it.
			for (FoodsEntity food : game().mFoodsEntity) {
				if (food.isRemove && food.mType == Const.FOODS_TYPE.CHEESE) {
					food.setFoodsAppear(anchor(food.mFoodSpr, food.heightValue));
					break;
				}
			}
		}
		final int score = Const.FOODS_TYPE.CHEESE.mScore;
		waitFor("the score and its hint", new Condition() {
			public boolean holds() {
				// The hint reads "+ " followed by the score, such as "+ 5" for a 5-point item.
				return game().mScore == score && texts(scene()).contains("+ " + score);
			}
		});
		idle(0.1f);
		synchronized (mEngine) {
			// The label must equal the score as padded by Utils.addZero to Const.score_Length.
			assertEquals(Utils.addZero("" + score, Const.score_Length, true), game().scoreTxtValue.getText());
			// No best is stored, so passing 0 lights nothing.
			assertFalse(fireworks());
		}
	}

	@Test
	public void energyDrainsBottlesRefillAndEmptyEnergyKills() {
		startMode(1);
		confirmStartHint();
		final RoleEntity role;
		synchronized (mEngine) {
			role = game().mGameRole;
			// Play has recorded its start time; the shift below only means something once that
			// time is set.
			assertTrue(role.startSystemTime > 0);
			// The next 1.5 s drain tick is due now.
			role.startSystemTime -= 1600;
		}
		waitFor("a drain tick", new Condition() {
			public boolean holds() {
				// A tick drains blue first: blue drops by one while red stays full.
				return role.blueEnergyCount == role.MAX_COUNT - 1 && role.redEnergyCount == role.MAX_COUNT;
			}
		});
		synchronized (mEngine) {
			for (EnengysEntity bottle : game().mEnengysEntity) {
				// The first idle bottle is placed on the raccoon; collecting it refills blue and,
				// as checked below, scores 1.
				if (bottle.isRemove) {
					bottle.setEnengysAppear(anchor(bottle.mEnergySpr, bottle.heightValue));
					break;
				}
			}
		}
		waitFor("a refill", new Condition() {
			public boolean holds() {
				return role.blueEnergyCount == role.MAX_COUNT && game().mScore == 1;
			}
		});
		synchronized (mEngine) {
			// With blue empty and red at 1, the next due tick takes the last red and the raccoon
			// dies.
			role.blueEnergyCount = 0;
			role.redEnergyCount = 1;
			role.startSystemTime -= 1600;
		}
		waitFor("death by empty energy", new Condition() {
			public boolean holds() {
				return role.redEnergyCount == 0 && role.roleSpr.isDead;
			}
		});
	}

	@Test
	public void barrierLowersTheScoreNotBelowZeroAndAFlagRaisesIt() {
		startMode(2);
		confirmStartHint();
		synchronized (mEngine) {
			// Starting from 1, the barrier's penalty must stop at 0.
			game().mScore = 1;
			placeBarrier(Const.BARRIER_TYPE.BARRIER);
		}
		waitFor("score 0", new Condition() {
			public boolean holds() {
				return game().mScore == 0;
			}
		});
		final BarriersEntity flag;
		synchronized (mEngine) {
			// The flag is a barrier of type FLG; hitting it raises the score from 0 to FLG.mScore
			// and shows its break sprite.
			flag = placeBarrier(Const.BARRIER_TYPE.FLG);
		}
		waitFor("the flag's score and its break shown", new Condition() {
			public boolean holds() {
				return game().mScore == Const.BARRIER_TYPE.FLG.mScore && flag.mFlgBreakSpr.isVisible();
			}
		});
	}

	@Test
	public void longerBarsLastTillTheCountdownEnds() throws Exception {
		startMode(3);
		confirmStartHint();
		final PrybarsEntity bar;
		synchronized (mEngine) {
			// The first bar came on screen in the first frame.
			bar = game().mPrybarsEntity.get(0);
			assertFalse(bar.isRemove);
			for (ToolsEntity tool : game().mToolsEntity) {
				if (tool.mType == Const.TOOLS_TYPE.LENGHT_TOOLS) {
					// Every LENGHT_TOOLS item is placed on the same idle bar at the raccoon.
					PrybarsEntity anchor = anchor(tool.mToolsSpr, tool.heightValue);
					tool.setToolsAppear(anchor);
					// It may already ride the first bar.
					tool.mPrybarsEntiy = anchor;
				}
			}
		}
		// Longer bars: the first bar's x-scale grows past its tagetWidthRate while the countdown
		// frame shows.
		waitFor("longer bars and the countdown bar", new Condition() {
			public boolean holds() {
				return game().lastToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS && game().toolTimeFrameSpr.isVisible()
						&& bar.mPryBarsSpr.getScaleX() > bar.tagetWidthRate;
			}
		});
		synchronized (mEngine) {
			// One 500 ms tick left instead of 20.
			Field ticks = GameScene.class.getDeclaredField("updateTime");
			ticks.setAccessible(true);
			ticks.setInt(game(), 1);
		}
		// When the countdown ends, the game and the bar both go back to UNDINE and the countdown
		// frame hides.
		waitFor("the tool's end", new Condition() {
			public boolean holds() {
				return game().lastToolsType == Const.TOOLS_TYPE.UNDINE && !game().toolTimeFrameSpr.isVisible()
						&& bar.lastToolsType == Const.TOOLS_TYPE.UNDINE;
			}
		});
	}

	@Test
	public void passingTheBestLightsTheFireworksOnce() {
		synchronized (mEngine) {
			// A stored best of 2 for slot (0, 0, 0) is set before the game is built, so its best
			// label starts from it.
			mActivity.getMGameInfo().updateScoreByIndex(0, 0, 0, 2);
		}
		startMode(0);
		confirmStartHint();
		synchronized (mEngine) {
			assertEquals(Utils.addZero("2", Const.score_Length, true), game().bestScoreValue.getText());
			// A score equal to the best does not pass it; 3 does.
			game().mScore = 2;
		}
		idle(0.1f);
		synchronized (mEngine) {
			assertFalse(fireworks());
			game().mScore = 3;
		}
		waitFor("fireworks", new Condition() {
			public boolean holds() {
				return fireworks();
			}
		});
		synchronized (mEngine) {
			// The show's last one-second tick is due now.
			game().passMaxScoreCount = 1;
			game().showPassMaxTime = 0;
		}
		waitFor("the show's end", new Condition() {
			public boolean holds() {
				return !fireworks();
			}
		});
		// A further 200 ms with the score still above the best must not start them again.
		idle(0.2f);
		synchronized (mEngine) {
			assertFalse(fireworks());
		}
	}

	@Test
	public void wheelsDecideLandingAndHanging() {
		// The start hint holds the game still.
		startMode(0);
		synchronized (mEngine) {
			GameScene g = game();
			RoleEntity r = g.mGameRole;
			// The last bar is idle and is moved freely. All moves and calls sit in one locked
			// block, so no update runs between them.
			PrybarsEntity bar = g.mPrybarsEntity.get(g.mPrybarsEntity.size() - 1);
			Sprite s = bar.mPryBarsSpr;
			float w = s.getWidth();
			float ww = r.wheelFrontSpr.getWidth();
			float fx = r.wheelFrontSpr.getX();
			float bx = r.wheelBehindSpr.getX();
			// Bar centre level with the wheel centres, or 14 above them.
			float level = r.wheelFrontSpr.getY() + (r.wheelFrontSpr.getHeight() - s.getHeight()) / 2;
			float high = level - 14;

			// At wheel level only x matters. A left end 10 before the back wheel gives 1, a right
			// end flush with the back wheel's right edge gives 2, and a left end at the front
			// wheel gives 3. Placing the bar 100 lower gives -1.
			s.setPosition(bx - 10, level);
			assertEquals(1, g.getCollidesValue(bar, r));
			s.setPosition(bx + ww - w, level);
			assertEquals(2, g.getCollidesValue(bar, r));
			s.setPosition(fx, level);
			assertEquals(3, g.getCollidesValue(bar, r));
			s.setPosition(bx - 10, level + 100);
			assertEquals(-1, g.getCollidesValue(bar, r));

			// Back wheel: hangs when level, or within 30 of the bar's right end.
			float bc = bx + ww / 2;
			// Pairs around the 30 limit: a right end 33 past the wheel centre hangs only when
			// level, while 27 past hangs even 14 higher.
			s.setPosition(bc + 33 - w, high);
			assertFalse(g.checkWheelHang(bar, r, false));
			s.setPosition(bc + 33 - w, level);
			assertTrue(g.checkWheelHang(bar, r, false));
			s.setPosition(bc + 27 - w, high);
			assertTrue(g.checkWheelHang(bar, r, false));
			// Front wheel: hangs when level, or within 23 of the bar's left end.
			float fc = fx + ww / 2;
			// A left end 26 before the front wheel's centre is beyond 23, while 20 before is
			// within it.
			s.setPosition(fc - 26, high);
			assertFalse(g.checkWheelHang(bar, r, true));
			s.setPosition(fc - 26, level);
			assertTrue(g.checkWheelHang(bar, r, true));
			s.setPosition(fc - 20, high);
			assertTrue(g.checkWheelHang(bar, r, true));
		}
	}

	@Test
	public void levelStepsOneAtATimeByDistance() {
		startMode(0);
		synchronized (mEngine) {
			GameScene g = game();
			int[] d = Const.LEVEL_DISTANCE;
			g.levleInfo.levelNum = 0;
			// Meters one short of d[0] keep level 0, and reaching d[0] steps to 1.
			g.mMeter = d[0] - 1;
			g.checkPassLevel();
			assertEquals(0, g.levleInfo.levelNum);
			g.mMeter = d[0];
			g.checkPassLevel();
			assertEquals(1, g.levleInfo.levelNum);
			g.levleInfo.levelNum = 0;
			// Even far past every distance, one call raises the level by only one. After more
			// calls than there are distances, it stops at the last index.
			g.mMeter = 100000;
			g.checkPassLevel();
			assertEquals(1, g.levleInfo.levelNum);
			for (int i = 0; i < d.length + 1; i++) {
				g.checkPassLevel();
			}
			assertEquals(d.length - 1, g.levleInfo.levelNum);
		}
	}

	@Test
	public void weightedDrawsFollowTheirBuckets() {
		startMode(0);
		synchronized (mEngine) {
			GameScene g = game();
			LevelInfoEntity info = g.levleInfo;
			// Writes into the level's own percent arrays, which the draw methods read. Each bucket
			// in turn gets the full Const.LEVEL_MAX_RODAM_VALUE.
			float[][] percents = {info.foodsPercent, info.barriersPercent, info.toolsPercent};
			Object[][] buckets = {
					{Const.FOODS_TYPE.PEANUT, Const.FOODS_TYPE.CHEESE},
					{Const.BARRIER_APPEAR_TYPE.LEFT, Const.BARRIER_APPEAR_TYPE.RIGHT, Const.BARRIER_APPEAR_TYPE.MIDDLE,
							Const.BARRIER_APPEAR_TYPE.DISAPPEAR},
					{Const.TOOLS_TYPE.PEANUT_TOOLS, Const.TOOLS_TYPE.LENGHT_TOOLS, Const.TOOLS_TYPE.SHORT_TOOLS,
							Const.TOOLS_TYPE.BALLOON_TOOLS, Const.TOOLS_TYPE.ROCKET_TOOLS, Const.TOOLS_TYPE.UNDINE}};
			for (int k = 0; k < buckets.length; k++) {
				// All the weight in bucket i; past the last bucket no weight at all draws nothing.
				for (int i = 0; i <= buckets[k].length; i++) {
					Arrays.fill(percents[k], 0);
					if (i < buckets[k].length) {
						percents[k][i] = Const.LEVEL_MAX_RODAM_VALUE;
					}
					// Draws are random, so each setting is tried 30 times.
					for (int n = 0; n < 30; n++) {
						Object drawn = k == 0 ? g.getFoodsType() : k == 1 ? g.getBarrierAppearType() : g.getToolsType();
						// The message names the kind and the bucket; "1/3", for example, is a
						// barrier draw with all weight on DISAPPEAR.
						assertEquals(k + "/" + i, i < buckets[k].length ? buckets[k][i] : null, drawn);
					}
				}
			}
		}
	}

	/**
	 * An idle bar, put so that an item centred pLift above it sits on the raccoon.
	 */
	private PrybarsEntity anchor(IShape pItem, float pLift) {
		// Uses the last bar, which must be idle.
		PrybarsEntity bar = game().mPrybarsEntity.get(game().mPrybarsEntity.size() - 1);
		assertTrue(bar.isRemove);
		Sprite role = game().mGameRole.roleSpr;
		// Centres the bar under the raccoon horizontally and lowers it by half of the role plus
		// item heights plus pLift. A role at y 100 and 60 high, an item 20 high and pLift 10 put
		// the bar at y 100 + 40 + 10 = 150.
		bar.mPryBarsSpr.setPosition(role.getX() + (role.getWidth() - bar.mPryBarsSpr.getWidth()) / 2,
				role.getY() + (role.getHeight() + pItem.getHeight()) / 2 + pLift);
		return bar;
	}

	private BarriersEntity placeBarrier(Const.BARRIER_TYPE pType) {
		for (BarriersEntity barrier : game().mBarriersEntity) {
			// Only a barrier that is idle, collidable and of the wanted type is used. A flag is
			// anchored by its flag sprite and any other barrier by its barrier sprite.
			if (barrier.isRemove && barrier.isCollide && barrier.mType == pType) {
				IShape shape = pType == Const.BARRIER_TYPE.FLG ? barrier.mFlgSpr : barrier.mBarrierSpr;
				barrier.setBarriersAppear(anchor(shape, barrier.heightValue), pType, Const.BARRIER_APPEAR_TYPE.MIDDLE);
				return barrier;
			}
		}
		throw new AssertionError("no idle " + pType);
	}

	private boolean fireworks() {
		// The fireworks count as on while the firework particle system has spawning enabled.
		return game().mGameRole.mParicle.fireworkParticle.isParticlesSpawnEnabled();
	}
}
