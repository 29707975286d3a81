/*
 * Custom View that draws a trajectory as connected straight segments, with a dot of radius 5 on
 * its first and last points, using the line colour resource at stroke width 5.
 */
package com.teltano.bille.models.UIManagers;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltano.bille.R;
import com.teltano.bille.models.Point;

import java.util.ArrayList;

public class DrawLine extends View {
    public Paint paint;
    private  ArrayList<Point> trajectory;

    public DrawLine(Activity activity, ArrayList<Point> trajectory) {
        super(activity);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(activity,R.color.lineColor));
        paint.setStrokeWidth(5);
        // A shallow copy: later changes to the caller's list do not show here, though the Point
        // objects are shared.
        this.trajectory = (ArrayList<Point>) trajectory.clone();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int trajSize = trajectory.size();
        for (int i = 0; i < trajSize -1 ; i++) {
            Point point1 = trajectory.get(i);
            Point point2 = trajectory.get(i+1);
            canvas.drawLine(point1.getX() ,point1.getY() ,point2.getX() ,point2.getY() , paint );
        }
        // Reads the first and last elements, so the trajectory needs at least one point; with one
        // point both dots coincide and no segment is drawn.
        canvas.drawCircle(trajectory.get(0).getX() ,trajectory.get(0).getY() , 5.0f ,paint );
        canvas.drawCircle(trajectory.get(trajSize-1).getX() ,trajectory.get(trajSize-1).getY() , 5.0f ,paint );
    }
}
