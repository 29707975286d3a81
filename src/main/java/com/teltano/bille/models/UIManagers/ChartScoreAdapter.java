/*
 * Binds one RecyclerView row per game id, showing the game name and an average score, both
 * coloured by indexing ChartActivity.colors with the game id. Averages come from
 * Tools.getAverageScore and are indexed by row position, not by game id, so that array's order has
 * to line up with gameIds. Scores are formatted to at most one decimal, with a unit suffix for two
 * games.
 */
package com.teltano.bille.models.UIManagers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltano.bille.R;
import com.teltano.bille.activities.menuActivities.ChartActivity;
import com.teltano.bille.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChartScoreAdapter extends RecyclerView.Adapter<ChartScoreAdapter.ViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Integer> gameIds;
    private Context context;



    public ChartScoreAdapter(Context context, ArrayList<Integer> gameIds){
        this.context = context;
        this.gameIds = gameIds;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartScoreAdapter.ViewHolder holder, int position) {
        holder.gameNameTV.setText(Tools.getGameName(context, gameIds.get(position)));
        holder.gameNameTV.setTextColor(ChartActivity.colors[gameIds.get(position)]);
        // Called again on every bind; the returned array is read by row position.
        Chart[] avScores = Tools.getAverageScore(context);
        float score = avScores[position].getAverageScore();
        DecimalFormat df1 = new DecimalFormat();
        df1.setMaximumFractionDigits(1);
        holder.bestScoreTV.setTextColor(ChartActivity.colors[gameIds.get(position)]);
        // Exact comparison with Chart.NULL (-1) detects a missing average, shown as a dash.
        if(score == Chart.NULL){
            holder.bestScoreTV.setText("-");
        }
        else{
            // A suffix is added only when the row position also equals that entry's game id: row 0
            // for game 0 gets seconds, row 1 for game 1 gets percent, anything else a bare number,
            // so 12.34 on row 0 shows as 12.3 s.
            if(position == 0 && position ==avScores[position].getGameId())
                holder.bestScoreTV.setText(df1.format(score) + " s");
            else if(position == 1 && position ==avScores[position].getGameId())
                holder.bestScoreTV.setText(df1.format(score) + " %");
            else{
                holder.bestScoreTV.setText(df1.format(score) +"" );
            }
        }
    }
    @Override
    public int getItemCount() {
        return gameIds.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView gameNameTV,  bestScoreTV;

        public ViewHolder(View itemView) {
            super(itemView);
            gameNameTV =  itemView.findViewById(R.id.gameNameTV);
            bestScoreTV =  itemView.findViewById(R.id.bestScoreTV);
        }
    }


}
