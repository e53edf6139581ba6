/*
 * Card view whose applyTheme picks a card background by the nearest of three card styles in the
 * view's style lineage: HomeCard, PassphraseCard or Card. ChameleonStyleGraph finds that style
 * from the chameleon_style tag.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.R;
import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

@ReplacesView(viewClass = CardView.class)
public class ChameleonGBCardView extends GBCardView implements AppThemeThemeable {

    public ChameleonGBCardView(Context context) {
        super(context);
    }

    public ChameleonGBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCardView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyTheme(AppTheme theme) {
            int viewStyle = (int) this.getTag(R.id.chameleon_style);
            int closestParentStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle, com.sydato.ui.R.style.HomeCard, com.sydato.ui.R.style.PassphraseCard, com.sydato.ui.R.style.Card);
            // Branches are tested in candidate order and the first equal id wins. For example, a
            // result equal to PassphraseCard's id fails the first test and sets INPUT_BGD.
            // HomeCard and Card both get CARD_BGD, and no match leaves the card color unchanged.
            if (closestParentStyle == com.sydato.ui.R.style.HomeCard){
                this.setCardBackgroundColor(theme.get(ThemeColor.CARD_BGD));
            } else if (closestParentStyle == com.sydato.ui.R.style.PassphraseCard){
                this.setCardBackgroundColor(theme.get(ThemeColor.INPUT_BGD));
            } else if (closestParentStyle == com.sydato.ui.R.style.Card){
                this.setCardBackgroundColor(theme.get(ThemeColor.CARD_BGD));
            }
    }
}
