import com.nokia.mid.ui.FullCanvas;

class GameCanvas extends FullCanvas implements Runnable {

	boolean paused = false;
	static int scrollSpeed = 1; // 맵 스크롤 속도
	static final int PLAYER_INDEX = 0;
	static int baseOffset = 0; // 프레임 카운터

	// 그룹별 오브젝트 인덱스 범위 (0:플레이어 1~3:플레이어 탄 4~5:적 6:적 탄)
	static final int[] grpTop = {0, 1, 11, 21, 61, 91, 111};
	/**
	 * Ranges are inclusive, e.g. enemy bullets use slots 111..140 (30 slots). Slot 0 holds only
	 * the player.
	 */
	static final int[] grpMax = {0, 10, 20, 50, 90, 110, 140};

	static int[] p_x = new int[150]; // 오브젝트 종류
	static int[] p_y = new int[150]; // 상태 (0:없음, 100 이상:활동 중)
	static int[] p_vx = new int[150]; // x 좌표
	static int[] p_vy = new int[150]; // y 좌표
	static int[] p_ptn = new int[150]; // 패턴 / 방향 / 카운터
	static int[] p_hp = new int[150]; // 체력
	static int[] p_bc = new int[150];

	static int bombs = 0;
	static int score = 0;
	static int bellX = 0; // 폭탄 위치
	static int bellY = 0;
	static int camX;
	static int camTimer;
	static int[] homingTarget = new int[8]; // 유도탄이 노리는 오브젝트
	static int[] shotCount = new int[2];
	static final int[] dirCount = {32, 16, 16, 32, 32}; // 적 탄 종류별 방향 수
	static int breakCount = 0;
	static int lives2 = 0;
	static int bestTime = 9999;
	static boolean gameFlag = false;

	// 폭발 이펙트 생성
	void spawn(int i, int ix, int iy) {
		// State 1 is below 100, so the effect animates in groups 4 and 5 but never collides.
		p_y[i] = 1;
		p_x[i] = 5;
		p_vx[i] = ix;
		p_vy[i] = iy;
		p_ptn[i] = 0;
		p_bc[i] = 4;
	}

	// 그룹별 이동 처리
	void updateGroup(int i) {
		if (i == 1) {
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] >= 100) {
					p_vy[i1] -= 16;
					if (p_vy[i1] <= -16) {
						p_y[i1] = 0;
					}
				}
			}
		} else if (i == 2) {
			// 유도탄
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] >= 100) {
					if (p_y[homingTarget[i1 - grpTop[i]]] >= 100) {
						p_ptn[i1] = directionIndex(p_vx[i1], p_vy[i1], homingTarget[i1 - grpTop[i]]);
					}
					// directionIndex returns 16 steps but row 0 has 32 (dirCount[0]), hence the
					// ×2. Speed is 2/3 of the table step, truncated toward zero.
					p_vx[i1] += cos_tbl[0][p_ptn[i1] * 2] * 200 / 300;
					p_vy[i1] += sin_tbl[0][p_ptn[i1] * 2] * 200 / 300;
					if (p_vy[i1] > 208 || p_vy[i1] < 0 || p_vx[i1] > 176 || p_vx[i1] < 0) {
						p_y[i1] = 0;
						p_ptn[i1] = 0;
						shotCount[(i1 - grpTop[i]) / 4]--;
					}
				}
			}
		} else if (i == 3) {
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] >= 100) {
					p_vy[i1] -= 30;
					if (p_vy[i1] <= -30) {
						p_y[i1] = 0;
					}
				}
			}
		} else if (i == 4) {
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] != 0) {
					switch (p_x[i1]) {
						// Explosions have state 1, which this group's != 0 test still advances;
						// they last 5 frames.
						case 5:
							p_ptn[i1]++;
							if (p_ptn[i1] >= 5) {
								p_y[i1] = 0;
							}
							break;
						case 6:
							p_ptn[i1]++;
							if (p_ptn[i1] >= 5) {
								p_y[i1] = 0;
							}
							break;
						case 10:
							p_vy[i1] += 2;
							if (p_vy[i1] >= 0) {
								if (p_vy[i1] % 20 < 10) {
									p_vx[i1] -= 3;
								} else {
									p_vx[i1] += 3;
								}
							}
							p_ptn[i1] = baseOffset % 2;
							// y % 30 == 20 only for even y, so with a step of 2 the start y must
							// be even for this ever to fire. Negative y never matches.
							if (p_vy[i1] % 30 == 20) {
								spawnShot(37, directionIndex(p_vx[i1] + 7, p_vy[i1] + 8, 0), p_vx[i1] + 7, p_vy[i1] + 8);
							}
							break;
						case 11:
							p_vy[i1] += 4;
							break;
						case 12:
							p_ptn[i1] = baseOffset % 8;
							p_vy[i1] += 6;
							// Matches only when y is a multiple of 6, so the start y must be one
							// too.
							if (p_vy[i1] % 36 == 24) {
								spawnShot(37, directionIndex(p_vx[i1] + 6, p_vy[i1] + 17, 0), p_vx[i1] + 6, p_vy[i1] + 17);
							}
							break;
						case 13:
							p_vy[i1] += 6;
							if (p_ptn[i1] == 0) {
								p_vx[i1] -= 2;
							} else {
								p_vx[i1] += 2;
							}
							if (p_vy[i1] >= 80 && p_vy[i1] <= 110) {
								spawnShot(37, directionIndex(p_vx[i1] + 6, p_vy[i1] + 7, 0), p_vx[i1] + 6, p_vy[i1] + 7);
							}
							break;
						case 16:
							p_vy[i1] += 8;
							// Matches only when y is a multiple of 8, so the start y must be one
							// too.
							if (p_vy[i1] % 40 == 24) {
								int sd = directionIndex(p_vx[i1] + 5, p_vy[i1] + 5, 0);
								spawnShot(37, sd, p_vx[i1] + 5, p_vy[i1] + 5);
								// sd + 1 and sd - 1 can leave 0..15; spawnShot wraps them.
								spawnShot(37, sd + 1, p_vx[i1] + 5, p_vy[i1] + 5);
								spawnShot(37, sd - 1, p_vx[i1] + 5, p_vy[i1] + 5);
							}
							p_ptn[i1] = baseOffset % 2;
							break;
						case 17:
							p_vy[i1] += 2;
							// With a step of 2, residues 18, 22 and 26 give three twin bursts, two
							// frames apart, every 20 frames.
							if (p_vy[i1] % 40 != 18 && p_vy[i1] % 40 != 22 && p_vy[i1] % 40 != 26) {
								break;
							}
							// Sort 38 has 32 directions; 16 equals directionIndex 8 doubled, as
							// the homing code scales it.
							spawnShot(38, 16, p_vx[i1] + 6, p_vy[i1] + 9);
							spawnShot(38, 16, p_vx[i1] + 17, p_vy[i1] + 9);
							break;
						case 18:
							// Counter phases: 0..30 move left, 31..33 down, 34..58 right, then
							// down.
							if (p_ptn[i1] <= 30) {
								p_vx[i1] -= 4;
							} else if (p_ptn[i1] <= 33) {
								p_vy[i1] += 2;
							} else if (p_ptn[i1] <= 58) {
								p_vx[i1] += 4;
							} else {
								p_vy[i1] += 2;
							}
							if (p_ptn[i1] % 20 == 14 || p_ptn[i1] % 20 == 16 || p_ptn[i1] % 20 == 18) {
								spawnShot(38, 16, p_vx[i1] + 6, p_vy[i1] + 9);
								spawnShot(38, 16, p_vx[i1] + 17, p_vy[i1] + 9);
							}
							p_ptn[i1]++;
							break;
						case 19:
							p_vy[i1] += 2;
							if (p_vy[i1] > 50) {
								if (p_ptn[i1] == 0) {
									p_vx[i1] += 3;
								} else {
									p_vx[i1] -= 3;
								}
							}
							if (p_vy[i1] % 64 == 6) {
								int t = directionIndex(p_vx[i1] + 7, p_vy[i1] + 9, 0);
								spawnShot(37, t, p_vx[i1] + 7, p_vy[i1] + 9);
								spawnShot(37, t + 1, p_vx[i1] + 7, p_vy[i1] + 9);
								spawnShot(37, t - 1, p_vx[i1] + 7, p_vy[i1] + 9);
							}
							break;
						default:
							break;
					}
					if (p_vy[i1] > 208) {
						p_y[i1] = 0;
					}
				}
			}
		} else if (i == 5) {
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] != 0) {
					switch (p_x[i1]) {
						case 5:
							p_ptn[i1]++;
							if (p_ptn[i1] >= 5) {
								p_y[i1] = 0;
							}
							break;
						case 6:
							p_ptn[i1]++;
							if (p_ptn[i1] >= 5) {
								p_y[i1] = 0;
							}
							break;
						case 55:
							// From count 170 on, it moves at twice the scroll speed and stops
							// firing.
							if (p_ptn[i1] >= 170) {
								p_vy[i1] += scrollSpeed * 2;
							} else {
								if (p_vy[i1] < 5) {
									p_vy[i1] += scrollSpeed;
								} else if (baseOffset % 8 == 0) {
									p_vy[i1] += scrollSpeed;
								}
								// Fires on 3 of every 6 frames, with the muzzle lowered 0, 5 or 10
								// px. fi is on the 32-step scale, so ±3 makes a fan.
								int sk = p_ptn[i1] % 6;
								if (sk <= 2) {
									int fi = directionIndex(p_vx[i1] + 16, p_vy[i1] + 22, 0) * 2;
									spawnShot(39, fi + 3, p_vx[i1] + 14, p_vy[i1] + 22 + sk * 5);
									spawnShot(39, fi + 3, p_vx[i1] + 19, p_vy[i1] + 22 + sk * 5);
									spawnShot(39, fi - 3, p_vx[i1] + 14, p_vy[i1] + 22 + sk * 5);
									spawnShot(39, fi - 3, p_vx[i1] + 19, p_vy[i1] + 22 + sk * 5);
								}
							}
							p_ptn[i1]++;
							if (p_vy[i1] >= 208) {
								p_y[i1] = 0;
							}
							break;
						case 56:
							p_vy[i1] += scrollSpeed;
							if (p_vy[i1] >= 208) {
								p_y[i1] = 0;
							}
							break;
						default:
							break;
					}
				}
			}
		} else if (i == 6) {
			for (int i1 = grpTop[i]; i1 <= grpMax[i]; i1++) {
				if (p_y[i1] >= 100) {
					p_vx[i1] += cos_tbl[p_x[i1] - 35][p_ptn[i1]];
					p_vy[i1] += sin_tbl[p_x[i1] - 35][p_ptn[i1]];
					if (p_vy[i1] > 208 || p_vy[i1] < 0 || p_vx[i1] > 176 || p_vx[i1] < 0) {
						p_y[i1] = 0;
					}
				}
			}
		}
	}

	// 적 탄 그룹의 빈 슬롯에 탄 생성
	void spawnShot(int sort, int ino, int sx44, int sy44) {
		// A free slot has state below 100. If all 30 slots are busy, the shot is dropped.
		for (int i = grpTop[6]; i <= grpMax[6]; i++) {
			if (p_y[i] >= 100) {
				continue;
			}
			// Wraps only one lap, so ino must be within one dirCount of the range. Sort 37 has 16
			// directions, so -1 becomes 15 and 16 becomes 0.
			if (ino < 0) {
				ino += dirCount[sort - 35];
			} else if (ino >= dirCount[sort - 35]) {
				ino -= dirCount[sort - 35];
			}
			p_y[i] = 100;
			p_x[i] = sort;
			p_vx[i] = sx44;
			p_vy[i] = sy44;
			p_ptn[i] = ino;
			break;
		}
	}

	// (tx, ty)에서 오브젝트 i 쪽을 향하는 방향 번호
	int directionIndex(int tx, int ty, int i) {
		int xx = p_vx[i] + sprDt_w[p_x[i]] - tx;
		int yy = p_vy[i] + sprDt_h[p_x[i]] - ty;
		if (xx >= 0 && yy >= 0) {
			if (xx * 100 <= yy * 20) {
				return 8;
			}
			if (yy * 100 <= xx * 20) {
				return 4;
			}
			if (xx * 100 <= yy * 67) {
				return 7;
			}
			if (yy * 100 <= xx * 67) {
				return 5;
			}
			return 6;
		}
		if (xx >= 0 && yy <= 0) {
			int ay = yy * -1;
			if (xx * 100 <= ay * 20) {
				return 0;
			}
			if (ay * 100 <= xx * 20) {
				return 4;
			}
			if (xx * 100 <= ay * 67) {
				return 1;
			}
			if (ay * 100 <= xx * 67) {
				return 3;
			}
			return 2;
		}
		if (xx <= 0 && yy <= 0) {
			int ax = xx * -1;
			int ay = yy * -1;
			if (ax * 100 <= ay * 20) {
				return 0;
			}
			if (ay * 100 <= ax * 20) {
				return 12;
			}
			if (ax * 100 <= ay * 67) {
				return 15;
			}
			if (ay * 100 <= ax * 67) {
				return 13;
			}
			return 14;
		}
		int ax = xx * -1;
		if (ax * 100 <= yy * 20) {
			return 8;
		}
		if (yy * 100 <= ax * 20) {
			return 12;
		}
		if (ax * 100 <= yy * 67) {
			return 9;
		}
		if (yy * 100 <= ax * 67) {
			return 11;
		}
		return 10;
	}

	// 그룹 간 충돌 판정 (적 탄 그룹은 선분 교차로 판정)
	void checkCollisions(int xSrc, int xEnd) {
		int ai = 0;
		if (xEnd != 6) {
			for (int i = grpTop[xSrc]; i <= grpMax[xSrc]; i++) {
				if (p_y[i] >= 100) {
					for (int ii = grpTop[xEnd]; ii <= grpMax[xEnd]; ii++) {
						// Box overlap: ent_hitX0 and ent_hitY0 give each kind's vertical span,
						// sprDt_x and sprDt_y its horizontal span.
						if (p_y[ii] >= 100 && p_vy[i] + ent_hitX0[p_x[i]] <= p_vy[ii] + ent_hitY0[p_x[ii]]
								&& p_vy[i] + ent_hitY0[p_x[i]] >= p_vy[ii] + ent_hitX0[p_x[ii]]
								&& p_vx[i] + sprDt_x[p_x[i]] <= p_vx[ii] + sprDt_y[p_x[ii]]
								&& p_vx[i] + sprDt_y[p_x[i]] >= p_vx[ii] + sprDt_x[p_x[ii]]) {
							onCollision(xSrc, xEnd, i, ii);
							// A source object reacts to at most one target per call.
							break;
						}
					}
				}
			}
		} else if (p_y[ai] >= 100) {
			// Only the player (index 0) is tested against enemy bullets. Each bullet's whole step
			// for this frame is used, so a fast bullet cannot pass through the player's box
			// between frames.
			for (int ii = grpTop[xEnd]; ii <= grpMax[xEnd]; ii++) {
				// Checks the four box edges against the step, then whether the bullet's start
				// point lies inside the box.
				if (p_y[ii] >= 100 && (crossesColumn(p_vx[0] + sprDt_x[0], p_vx[0] + sprDt_y[0], p_vy[0] + ent_hitX0[0], ii)
						|| crossesColumn(p_vx[0] + sprDt_x[0], p_vx[0] + sprDt_y[0], p_vy[0] + ent_hitY0[0], ii)
						|| crossesRow(p_vx[0] + sprDt_x[0], p_vy[0] + ent_hitX0[0], p_vy[0] + ent_hitY0[0], ii)
						|| crossesRow(p_vx[0] + sprDt_y[0], p_vy[0] + ent_hitX0[0], p_vy[0] + ent_hitY0[0], ii)
						|| p_vx[0] + sprDt_x[0] <= p_vx[ii] && p_vx[0] + sprDt_y[0] >= p_vx[ii]
						&& p_vy[0] + ent_hitX0[0] <= p_vy[ii] && p_vy[0] + ent_hitY0[0] >= p_vy[ii])) {
					onCollision(xSrc, xEnd, ai, ii);
				}
			}
		}
	}

	// 가로 선분 (x1~x2, axby)이 탄 ii3의 궤적과 교차하는지
	boolean crossesColumn(int x1, int x2, int axby, int ii3) {
		// Checks whether this frame's step of the bullet, from (x, y) to (x + cos, y + sin), spans
		// row axby. A zero sin step is skipped, so the division below never divides by zero.
		if (sin_tbl[p_x[ii3] - 35][p_ptn[ii3]] != 0 && (axby >= p_vy[ii3] && axby <= p_vy[ii3] + sin_tbl[p_x[ii3] - 35][p_ptn[ii3]]
				|| axby <= p_vy[ii3] && axby >= p_vy[ii3] + sin_tbl[p_x[ii3] - 35][p_ptn[ii3]])) {
			int sx1 = x1 * 100;
			int sx2 = x2 * 100;
			int x0 = cos_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100 / (sin_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100) * (axby * 100) + p_vx[ii3] * 100
					- cos_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100 / (sin_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100) * (p_vy[ii3] * 100);
			if (sx1 >= x0 && sx2 <= x0 || sx1 <= x0 && sx2 >= x0) {
				return true;
			}
		}
		return false;
	}

	// 세로 선분 (axbx, aybx~ayby)이 탄 ii3의 궤적과 교차하는지
	boolean crossesRow(int axbx, int aybx, int ayby, int ii3) {
		// Same as crossesColumn with the axes swapped. A zero cos step is skipped, so the division
		// below never divides by zero.
		if (cos_tbl[p_x[ii3] - 35][p_ptn[ii3]] != 0 && (axbx >= p_vx[ii3] && axbx <= p_vx[ii3] + cos_tbl[p_x[ii3] - 35][p_ptn[ii3]]
				|| axbx <= p_vx[ii3] && axbx >= p_vx[ii3] + cos_tbl[p_x[ii3] - 35][p_ptn[ii3]])) {
			int sx = axbx * 100;
			int sy1 = aybx * 100;
			int sy2 = ayby * 100;
			int y0 = sin_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100 / (cos_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100) * sx + p_vy[ii3] * 100
					- sin_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100 / (cos_tbl[p_x[ii3] - 35][p_ptn[ii3]] * 100) * (p_vx[ii3] * 100);
			if (sy1 >= y0 && sy2 <= y0 || sy1 <= y0 && sy2 >= y0) {
				return true;
			}
		}
		return false;
	}

	// 폭탄 사용 중: 적에게 피해를 주고 적 탄을 지움
	void wu_ch() {
		// Bomb window is player state 70..90, entered when onCollision sets 70. Each frame in it
		// deals 2 damage to every active enemy and clears all enemy bullets.
		if (p_y[0] >= 70 && p_y[0] <= 90) {
			for (int k = grpTop[4]; k <= grpMax[4]; k++) {
				if (p_y[k] >= 100) {
					p_hp[k] -= 2;
					if (p_hp[k] <= 0) {
						destroy(4, k);
					}
				}
			}
			for (int k = grpTop[5]; k <= grpMax[5]; k++) {
				if (p_y[k] >= 100) {
					p_hp[k] -= 2;
					if (p_hp[k] <= 0) {
						destroy(5, k);
					}
				}
			}
			for (int k = grpTop[6]; k <= grpMax[6]; k++) {
				if (p_y[k] >= 100) {
					p_y[k] = 0;
				}
			}
		}
	}

	void onCollision(int xSrc, int xEnd, int ai, int ii) {
		if (xSrc != 1 && xSrc != 3) {
			if (xSrc == 0) {
				if (paused) {
					return;
				}
				if (xEnd == 6) {
					// 피격 시 폭탄이 남아 있으면 자동으로 사용
					if (lives2 == 0 && bombs > 0) {
						bombs--;
						bellX = p_vx[0] - 32;
						bellY = p_vy[0] - 80;
						p_y[0] = 70;
						p_y[ii] = 0;
					} else {
						p_y[0] = 10;
						p_y[ii] = 0;
					}
				} else if (xEnd == 4 && score >= 10) {
					score -= 10;
				}
			} else if (xSrc == 2) {
				p_y[ai] = 10;
				p_ptn[ai] = 0;
				shotCount[(ai - grpTop[2]) / 4]--;
				p_hp[ii]--;
				if (p_hp[ii] <= 0) {
					destroy(xEnd, ii);
				}
			}
		} else {
			// State 10 is below 100, so the shot stops moving and colliding. These shots deal 2
			// damage; homing shots deal 1.
			p_y[ai] = 10;
			p_hp[ii] -= 2;
			if (p_hp[ii] <= 0) {
				destroy(xEnd, ii);
			}
		}
	}

	// 적 격파 처리
	void destroy(int group, int ii) {
		breakCount++;
		// Score is added before the kind switch, so every path counts it.
		score += p_kind[p_x[ii]];
		if (group == 4) {
			switch (p_x[ii]) {
				case 20:
					break;
				case 22:
					p_y[ii] = 10;
					camX = 60;
					camTimer = 0;
					return;
				case 23:
				case 29:
				case 30:
					p_y[ii] = 10;
					camX = 90;
					camTimer = 0;
					return;
				case 24:
				case 32:
					p_y[ii] = 10;
					camX = 120;
					camTimer = 0;
					return;
				case 25:
				case 33:
					p_y[ii] = 10;
					camX = 150;
					camTimer = 0;
					return;
				case 26:
				case 34:
					p_y[ii] = 10;
					camX = 180;
					camTimer = 0;
					return;
				case 27:
					p_y[ii] = 10;
					camX = 210;
					camTimer = 0;
					return;
				case 28:
					// Falls through to camX = 30 after storing the frame counter.
					bestTime = baseOffset;
					break;
				// Unlisted kinds turn into explosion kind 6 in place.
				default:
					p_y[ii] = 1;
					p_x[ii] = 6;
					p_ptn[ii] = 0;
					p_bc[ii] = 5;
					return;
			}
			p_y[ii] = 10;
			camX = 30;
			camTimer = 0;
		} else if (group == 5) {
			switch (p_x[ii]) {
				case 42:
				case 50:
					p_y[ii] = 10;
					camX = 30;
					camTimer = 0;
					break;
				case 44:
				case 48:
				case 52:
					p_y[ii] = 10;
					camX = 60;
					camTimer = 0;
					break;
				case 45:
					p_y[ii] = 10;
					camX = 90;
					camTimer = 0;
					break;
				case 46:
					p_y[ii] = 10;
					camX = 120;
					camTimer = 0;
					break;
				case 47:
					p_y[ii] = 10;
					camX = 150;
					camTimer = 0;
					break;
				// Slots ii+1 and ii+2 are always overwritten, so kind 55 must sit at least two
				// slots below grpMax[5]. Otherwise the explosions land in enemy bullet slots.
				case 55:
					// 본체는 잔해로 바뀌고 폭발 이펙트 두 개 생성
					p_y[ii] = 10;
					p_x[ii] = 56;
					p_ptn[ii] = 0;
					p_bc[ii] = 1;
					p_y[ii + 1] = 1;
					p_x[ii + 1] = 5;
					p_vx[ii + 1] = p_vx[ii];
					p_vy[ii + 1] = p_vy[ii];
					p_ptn[ii + 1] = 0;
					p_bc[ii + 1] = 4;
					p_y[ii + 2] = 1;
					p_x[ii + 2] = 5;
					p_vx[ii + 2] = p_vx[ii];
					p_vy[ii + 2] = p_vy[ii] + 10;
					p_ptn[ii + 2] = 0;
					p_bc[ii + 2] = 4;
					break;
				default:
					break;
			}
		}
	}
}
