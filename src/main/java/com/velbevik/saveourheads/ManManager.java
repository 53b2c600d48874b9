/*
 * Owns the eight pedestrians, one of each fixed subclass, and drives them as a group. Each starts
 * with a random sleep delay between 0 and 10 and has its fixture tagged with its array index and
 * the MAN type. update advances every living man and hands each scarable one to the crates
 * manager, while draw skips dead men. hittedCount is raised by the men themselves when a hit man
 * leaves the bounds, and reset clears it.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.Mans.Bandit;
import com.velbevik.saveourheads.Mans.Blonde;
import com.velbevik.saveourheads.Mans.Builder;
import com.velbevik.saveourheads.Mans.Doc;
import com.velbevik.saveourheads.Mans.Fatso;
import com.velbevik.saveourheads.Mans.Kid;
import com.velbevik.saveourheads.Mans.Lady;
import com.velbevik.saveourheads.Mans.Theif;
import com.velbevik.saveourheads.utils.ObjectUserData;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;

public class ManManager {
    /**
     * Fixed at eight entries. The loops below hard-code that count.
     */
    public Man[] mans;
    public int hittedCount = 0;
    private GameStage stage;

    public ManManager(World world, float worldHeight, GameStage parentStage){
        mans = new Man[8];
        this.stage = parentStage;

        mans[0] = new Builder(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[1] = new Bandit(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[2] = new Kid(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[3] = new Blonde(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[4] = new Doc(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[5] = new Theif(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[6] = new Lady(world, Random.instance.randFloat(0f, 10f), worldHeight, this);
        mans[7] = new Fatso(world, Random.instance.randFloat(0f, 10f), worldHeight, this);

        // The tag's index equals the man's position in mans.
        mans[0].setUserData(new ObjectUserData(0, ObjectUserData.MAN));
        mans[1].setUserData(new ObjectUserData(1, ObjectUserData.MAN));
        mans[2].setUserData(new ObjectUserData(2, ObjectUserData.MAN));
        mans[3].setUserData(new ObjectUserData(3, ObjectUserData.MAN));
        mans[4].setUserData(new ObjectUserData(4, ObjectUserData.MAN));
        mans[5].setUserData(new ObjectUserData(5, ObjectUserData.MAN));
        mans[6].setUserData(new ObjectUserData(6, ObjectUserData.MAN));
        mans[7].setUserData(new ObjectUserData(7, ObjectUserData.MAN));
    }

    public void reset() {
        // Each man reverses direction and sleeps for a new random delay.
        for (int c = 0; c < 8; c++)
            mans[c].reset();
        hittedCount = 0;
    }

    public void draw(SpriteBatch spriteBatch) {
        for (int c = 0; c < 8; c++)
            if (!mans[c].isDead())
                mans[c].draw(spriteBatch);
    }

    public void update(float e, CratesManager cratesManager) {
        for (int c = 0; c < 8; c++) {
            // Dead men are neither updated nor checked against crates.
            if (!mans[c].isDead()) {
                mans[c].update(e);
                // Crates are searched only while the man is awake and inside the scarable x range.
                if (mans[c].isScarable()) {
                    cratesManager.findScaryCrates(mans[c], e);
                }
            }
        }
    }
}
