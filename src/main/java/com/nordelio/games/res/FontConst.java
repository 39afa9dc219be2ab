/*
 * Holds the file names of the TrueType fonts for the game title, the game-over title and the
 * game-over score.
 */
package com.nordelio.games.res;

/**
 * Font files under assets/fonts/.
 */
public class FontConst {
	public static final String GAME_TITLE_FONT = "game_title.ttf";
	public static final String GAMEOVER_TITLE_FONT = "gameover_title.ttf";
	public static final String GAMEOVER_SCORE_FONT = "gameover_score.ttf";
}
