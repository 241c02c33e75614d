package objects;

import static org.junit.Assert.assertEquals;

import game.Game;
import game.Grid;

import org.junit.Test;
import org.junit.runner.RunWith;

import support.GameTestRunner;
import support.Island;
import support.Launch;

@RunWith(GameTestRunner.class)
public class GridObjectTest {

	/** A 2x2 house that becomes 2x3 once made (the data holds no such building). */
	private static class DeepHouse extends Residential {
		boolean deep;

		DeepHouse() {
			super(null, "bighouse1", 3);
		}

		@Override
		public int getBlocksSizeY() {
			return deep ? 3 : super.getBlocksSizeY();
		}
	}

	/** A 2x3 building on fire has a flame by each tile of its east edge (3) and south edge (2). */
	@Test
	public void flamesLineTheEastAndSouthEdges() {
		Island.pastTutorial();
		Island.start();
		DeepHouse house = new DeepHouse();
		house.deep = true;
		house.snapToTile(Grid.getTile(20, 20));
		house.setOnFire();
		Launch.play(100);
		int east = 0;
		int south = 0;
		for (SpriteHolder holder : Game.mEngine.getScene().getHolders()) {
			if (holder instanceof Fire) {
				if (holder.isMirrored()) {
					east++;
				} else {
					south++;
				}
			}
		}
		assertEquals(3, east);
		assertEquals(2, south);
	}
}
