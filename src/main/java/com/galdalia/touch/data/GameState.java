package com.galdalia.touch.data;

public enum GameState {
	RUNNING, PAUSE, GAMEOVER, PAY
}
