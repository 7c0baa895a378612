/*
 * Lists level types in a RecyclerView. Each row shows a level name, a tag icon, the next-level
 * figure and unlock information, styled light or dark depending on whether the level is held. The
 * icon comes from two parallel ten-entry drawable arrays indexed by the model's code type. An
 * optional LevelClickListener receives clicks with the row's bound position, and setLevels
 * replaces the content in place and refreshes the whole list.
 */
package com.me.me13.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.me.me13.R;
import com.me.me13.model.level.LevelTypeModel;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends
        RecyclerView.Adapter< LevelAdapter.LevelViewHolder >
{


    /**
     * The constructor replaces this list with the caller's own list. setLevels then clears and
     * refills that same object, so the caller's list changes with it, and passing that very list
     * to setLevels would empty it.
     */
    List< LevelTypeModel > levels = new ArrayList<>( );

    Context context;

    private LevelClickListener itemClickListener;

    public LevelAdapter(List< LevelTypeModel > levels , Context context )
    {
        this.levels = levels;
        this.context = context;
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when a listener is present at bind time.
     */
    public void setOnItemClickListener (LevelClickListener listener)
    {
        this.itemClickListener = listener;
    }

    /**
     * Index i holds the icon for code type i + 1, so code types must lie in 1 to 10; code type 1
     * reads index 0. darkIcons follows the same layout.
     */
    private int[] lightIcons = {
            R.drawable.tag_level_1,
            R.drawable.tag_level_2,
            R.drawable.tag_level_3,
            R.drawable.tag_level_4,
            R.drawable.tag_level_5,
            R.drawable.tag_level_6,
            R.drawable.tag_level_7,
            R.drawable.tag_level_8,
            R.drawable.tag_level_9,
            R.drawable.tag_level_10,
    };

    private  int[] darkIcons = {
            R.drawable.tag_level_dark_1,
            R.drawable.tag_level_dark_2,
            R.drawable.tag_level_dark_3,
            R.drawable.tag_level_dark_4,
            R.drawable.tag_level_dark_5,
            R.drawable.tag_level_dark_6,
            R.drawable.tag_level_dark_7,
            R.drawable.tag_level_dark_8,
            R.drawable.tag_level_dark_9,
            R.drawable.tag_level_dark_10};


    public interface LevelClickListener{
        public void onItemClick (View view , int position);
    }

    @ Override
    public LevelViewHolder onCreateViewHolder (ViewGroup parent , int viewType )
    {
        return new LevelViewHolder( LayoutInflater
                .from( parent.getContext( ) ).inflate( R.layout
                .item_my_level , parent ,
                        false ) );
    }

    @ Override
    public int getItemCount ( )
    {
        return levels.size( );
    }

    @ Override
    public void onBindViewHolder (final LevelViewHolder viewHolder , final int position)
    {
        LevelTypeModel item = levels.get( position );
        viewHolder.nextLevelText.setText( item.getNextLevel( ) + "" );
        viewHolder.unlockLevelText.setText( item.getUnLockLevel( ) + "" + "" );
        // A next level of 0 hides this field; any other value, such as 3, is shown as "3".
        viewHolder.nextLevelText.setVisibility( item.getNextLevel( ) == 0 ? View
                .GONE : View.VISIBLE );
        viewHolder.descText.setText( item.getName( ) );
        // A hold value of 1 gives the light icon, black name and visible unlock layout. Any other
        // value, including 0, gives the dark icon, lighter text and the unlock level text instead.
        // Both branches set each of these views, so recycled rows never keep the other style.
        if ( item.getHold( ) == 1 )
        {
            viewHolder.iconView.setImageResource( lightIcons[item.getCodeType( ) -
                    1] );
            viewHolder.descText.setTextColor( context.getResources( ).getColor( R
                    .color.black ) );
            viewHolder.unlockLayout.setVisibility( View.VISIBLE );
            viewHolder.unlockLevelText.setVisibility( View.GONE );
        }
        else
        {
            viewHolder.descText.setTextColor( context.getResources
                    ( ).getColor( R.color.text_default_l ) );
            viewHolder.iconView.setImageResource( darkIcons[item.getCodeType(
            ) - 1] );
            viewHolder.unlockLayout.setVisibility( View.GONE );
            viewHolder.unlockLevelText.setVisibility( View.VISIBLE );
        }

        if (itemClickListener != null)
        {
            viewHolder.itemView.setOnClickListener( new View
                    .OnClickListener( )
            {
                @ Override
                public void onClick (View v )
                {
                    // The position is the one captured when this row was bound, so it refers to
                    // that binding until the row is bound again.
                    itemClickListener.onItemClick(
                                    viewHolder.itemView ,
                                    position );
                }
            } );
        }
    }

    public void setLevels (List< LevelTypeModel > levels)
    {
        this.levels.clear( );
        this.levels.addAll( levels );
        // notifyDataSetChanged rebinds every visible row, which also reattaches the click handlers
        // with current positions.
        notifyDataSetChanged( );
    }

    public LevelTypeModel getLevel (int position)
    {
        return levels.get( position );
    }

    class LevelViewHolder extends RecyclerView.ViewHolder
    {

        TextView descText;
        ImageView iconView;
        TextView nextLevelText;
        TextView checkMoreText;
        LinearLayout unlockLayout;
        TextView unlockLevelText;

        public LevelViewHolder (View view )
        {
            // The child views are looked up once when the holder is created, so binding only sets
            // their values.
            super( view );
            descText = ( TextView ) view.findViewById( R.id.tv_desc_level );
            iconView = ( ImageView ) view.findViewById( R.id.img_level_icon );
            nextLevelText = ( TextView ) view.findViewById( R.id.tv_next_level );
            checkMoreText = ( TextView ) view.findViewById( R.id
                    .tv_check_more_level );
            unlockLayout = ( LinearLayout ) view.findViewById( R.id
                    .ll_unlock );
            unlockLevelText= ( TextView ) view.findViewById( R.id
                    .tv_unlock_level );
        }
    }
}
