package app.view;

import android.graphics.Rect;
import android.view.View;

import d2.r_2;

import g5.y;

import j0.j0_2;
import j0.p_2;

import j5.a_2;

import j7.q_2;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import v3.j_2;

// kind selects which of the merged callbacks an instance acts as
public final class MultiCallback implements p_2, l2.b_2.a_2, a2.h_2 {

    public final int kind;
    public final Object first;
    public final Object second;

    public MultiCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Hands the block the view, the new insets and the padding captured at registration, and
     * returns the block's result.
     */
    @Override
    public j0_2 a(View v, j0_2 insets) {
        q_2 block = (q_2) this.first;
        Rect initialPadding = (Rect) this.second;
        j0_2 result = (j0_2)block.k(v, insets, initialPadding);
        return result;
    }

    @Override
    public void c(Exception e) {
        j_2 completion = (j_2)first;
        y value = (y)second;
        a_2 current = m5.a_2.b;
        // A non-null exception fails the completion; otherwise it completes with the stored value.
        if (e != null) {
            completion.a(e);
        } else {
            completion.b(value);
        }
    }

    @Override
    public Object e() {
        // Kind 1 delegates to c.M. Every other kind reports each map entry's value and key with
        // INVALID_PAYLOD.
        switch (kind) {
            case 1:
                return ((j2.j_2) first).c.M((r_2) second);
            default:
            break;
        }
        j2.j_2 uploader = (j2.j_2)this.first;
        Objects.requireNonNull(uploader);
        for (Map.Entry entry : (Set<Map.Entry>)((Map)second).entrySet()) {
            uploader.i.c(((Integer)entry.getValue()).intValue(), h2.c_2.a_2.INVALID_PAYLOD, (String)entry.getKey());
        }
        return null;
    }
}
