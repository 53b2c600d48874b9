/*
 * Reacts to each Box2D contact start by reading both fixtures' ObjectUserData, and when one side
 * is a crate and the other a man, tells that man the crate hit him and counts the hit on the
 * crate. The indices in the user data select slots in the two managers' arrays.
 */
package com.velbevik.saveourheads.utils;

import com.velbevik.saveourheads.Crate;
import com.velbevik.saveourheads.CratesManager;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * A crate that begins touching a man hits him; any other contact is ignored.
 */
public class HitListener implements ContactListener {
    private CratesManager cratesManager;
    private ManManager manManager;

    public HitListener(CratesManager cratesManager, ManManager manManager) {
        this.cratesManager = cratesManager;
        this.manManager = manManager;
    }

    @Override
    public void beginContact(Contact contact) {
        // Every fixture in the world needs ObjectUserData attached; other user data fails the
        // cast, and none fails the field access below.
        ObjectUserData a = (ObjectUserData) contact.getFixtureA().getUserData();
        ObjectUserData b = (ObjectUserData) contact.getFixtureB().getUserData();

        // Box2D sets no order for fixtures A and B, so both orders are checked and hit always gets
        // the crate index first; crate to crate and man to man contacts change nothing.
        if (a.type == ObjectUserData.CRATE && b.type == ObjectUserData.MAN)
            hit(a.index, b.index);
        else if (a.type == ObjectUserData.MAN && b.type == ObjectUserData.CRATE)
            hit(b.index, a.index);
    }

    /**
     * Runs once per contact start, so a crate that touches a man, parts and touches again adds 2
     * to hitted.
     */
    private void hit(int crateIndex, int manIndex) {
        Crate crate = cratesManager.crates[crateIndex];
        manManager.mans[manIndex].hit(crate);
        crate.hitted++;
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
