/*
 * Builds a cable model out of ModelRenderer parts: a central core, six arms named by direction and
 * two connector plates, all created once in the constructor. Every part gets the same treatment: a
 * box call, a position call, func_78787_b(64, 64), field_78809_i set to true and zero rotation.
 * The render override first lets ModelBase and func_78087_a run, then draws the core and the six
 * arms, passing f5 to each.
 */
package com.calvelor.routerreborn.Render.Model;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class RouterCableModel extends ModelBase {
    /**
     * Every part is public, so code outside this class can draw or change a single part directly.
     */
    public ModelRenderer core;
    public ModelRenderer North;
    public ModelRenderer South;
    public ModelRenderer West;
    public ModelRenderer East;
    public ModelRenderer Top;
    public ModelRenderer Bottom;
    public ModelRenderer connector1;
    public ModelRenderer connector2;

    public RouterCableModel() {
        // These two 64s match the func_78787_b(64, 64) call made on every part below, so any
        // change to one should be made to all of them.
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        this.core = new ModelRenderer(this, 0, 0);
        this.core.func_78789_a(-2.0F, -2.0F, -2.0F, 4, 4, 4);
        this.core.func_78793_a(0.0F, 16.0F, 0.0F);
        this.core.func_78787_b(64, 64);
        this.core.field_78809_i = true;
        setRotation(this.core, 0.0F, 0.0F, 0.0F);

        // North and South share texture offset (0, 8) and the size arguments 4, 4, 6; West and
        // East share (20, 8) with 6, 4, 4; Top and Bottom share (0, 18) with 4, 6, 4, so each pair
        // draws from the same texture region.
        this.North = new ModelRenderer(this, 0, 8);
        this.North.func_78789_a(0.0F, -2.0F, 0.0F, 4, 4, 6);
        this.North.func_78793_a(-2.0F, 16.0F, 2.0F);
        this.North.func_78787_b(64, 64);
        this.North.field_78809_i = true;
        setRotation(this.North, 0.0F, 0.0F, 0.0F);

        this.South = new ModelRenderer(this, 0, 8);
        this.South.func_78789_a(0.0F, 0.0F, -6.0F, 4, 4, 6);
        this.South.func_78793_a(-2.0F, 14.0F, -2.0F);
        this.South.func_78787_b(64, 64);
        this.South.field_78809_i = true;
        setRotation(this.South, 0.0F, 0.0F, 0.0F);

        this.West = new ModelRenderer(this, 20, 8);
        this.West.func_78789_a(-6.0F, 0.0F, 0.0F, 6, 4, 4);
        this.West.func_78793_a(-2.0F, 14.0F, -2.0F);
        this.West.func_78787_b(64, 64);
        this.West.field_78809_i = true;
        setRotation(this.West, 0.0F, 0.0F, 0.0F);

        this.East = new ModelRenderer(this, 20, 8);
        this.East.func_78789_a(0.0F, 0.0F, 0.0F, 6, 4, 4);
        this.East.func_78793_a(2.0F, 14.0F, -2.0F);
        this.East.func_78787_b(64, 64);
        this.East.field_78809_i = true;
        setRotation(this.East, 0.0F, 0.0F, 0.0F);

        this.Top = new ModelRenderer(this, 0, 18);
        this.Top.func_78789_a(-2.0F, -2.0F, -2.0F, 4, 6, 4);
        // Top and Bottom use identical box arguments and differ only in the second position value,
        // 10 versus 20, which sits 6 either side of the core's 16.
        this.Top.func_78793_a(0.0F, 10.0F, 0.0F);
        this.Top.func_78787_b(64, 64);
        this.Top.field_78809_i = true;
        setRotation(this.Top, 0.0F, 0.0F, 0.0F);

        this.Bottom = new ModelRenderer(this, 0, 18);
        this.Bottom.func_78789_a(-2.0F, -2.0F, -2.0F, 4, 6, 4);
        this.Bottom.func_78793_a(0.0F, 20.0F, 0.0F);
        this.Bottom.func_78787_b(64, 64);
        this.Bottom.field_78809_i = true;
        setRotation(this.Bottom, 0.0F, 0.0F, 0.0F);

        this.connector1 = new ModelRenderer(this, 0, 35);
        // Both connectors are one unit deep, with third box offsets of -8.1 and -7.1, and use
        // texture offsets (0, 35) and (0, 28).
        this.connector1.func_78789_a(-4.0F, -4.0F, -8.1F, 8, 8, 1);
        this.connector1.func_78793_a(0.0F, 16.0F, 0.0F);
        this.connector1.func_78787_b(64, 64);
        this.connector1.field_78809_i = true;
        setRotation(this.connector1, 0.0F, 0.0F, 0.0F);

        this.connector2 = new ModelRenderer(this, 0, 28);
        this.connector2.func_78789_a(-3.0F, -3.0F, -7.1F, 6, 6, 1);
        this.connector2.func_78793_a(0.0F, 16.0F, 0.0F);
        this.connector2.func_78787_b(64, 64);
        this.connector2.field_78809_i = true;
        setRotation(this.connector2, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Runs the same two setup calls as func_78088_a but draws no parts.
     */
    public void RenderInit(Entity entity, float f, float f1, float f2, float f3, float f4, float f5) {
        super.func_78088_a(entity, f, f1, f2, f3, f4, f5);
        func_78087_a(f, f1, f2, f3, f4, f5, entity);
    }

    public void func_78088_a(Entity entity, float f, float f1, float f2, float f3, float f4, float f5) {
        super.func_78088_a(entity, f, f1, f2, f3, f4, f5);
        func_78087_a(f, f1, f2, f3, f4, f5, entity);

        // Each part is drawn with f5, the last argument of this call, after the superclass and
        // func_78087_a have run.
        this.core.func_78785_a(f5);
        this.North.func_78785_a(f5);
        this.South.func_78785_a(f5);
        this.West.func_78785_a(f5);
        this.East.func_78785_a(f5);
        this.Top.func_78785_a(f5);
        this.Bottom.func_78785_a(f5);
    }

    /**
     * Copies x, y and z into three fields of the given part; every call in the constructor passes
     * zeros.
     */
    private void setRotation(ModelRenderer model, float x, float y, float z) {
        model.field_78795_f = x;
        model.field_78796_g = y;
        model.field_78808_h = z;
    }

    /**
     * Only delegates to ModelBase, so no part is repositioned from the arguments here.
     */
    public void func_78087_a(float f, float f1, float f2, float f3, float f4, float f5, Entity entity) {
        super.func_78087_a(f, f1, f2, f3, f4, f5, entity);
    }
}
