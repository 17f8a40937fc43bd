/*
 * Builds a province, city and district picker in code, made of a header with a close link, a path
 * line and a list. Each show method replaces the list's contents and its click handler. Each pick
 * stores the province or city and either moves one level deeper or, once the configured level is
 * reached, calls finish. finish reports the picks and then runs the positive callback. Clicking
 * the path line calls back, which steps up one level. The province and city fields are state
 * shared by the path text, back and finish.
 */
package com.dallelin.component.addselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallelin.component.addselector.bean.Area;
import com.dallelin.component.addselector.bean.City;
import com.dallelin.component.addselector.bean.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三级选择：依次点选，选完最后一级回调；顶部显示已选路径，点已选的一级可重选
 */
public class RegionPopupWindow extends LinearLayout {
    private final TextView pathView;
    private final ListView listView;
    private final List<Province> provinces;
    /**
     * The current picks. null means that level has not been chosen yet.
     */
    private Province province;
    private City city;
    /**
     * The depth at which a pick finishes: 1 for province, 2 for city, 3 for district. setHistory
     * may change it.
     */
    private int level = 3;
    private Runnable forkListener;
    private Runnable positiveListener;
    private OnItemClickListener itemListener;

    public interface OnItemClickListener {
        void onItemClick(Province province, City city, Area area);
    }

    public RegionPopupWindow(Context context) {
        this(context, null);
    }

    public RegionPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 14 dp to pixels. At density 2.0 this gives 28 px, used for every side of the
        // header and the path line.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        top.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setTextSize(16);
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView fork = new TextView(context);
        fork.setText("关闭");
        fork.setOnClickListener(v -> {
            if (forkListener != null) forkListener.run();
        });
        top.addView(fork);
        addView(top);
        pathView = new TextView(context);
        pathView.setPadding(padding, 0, padding, padding);
        pathView.setTextColor(Color.parseColor("#0473FF"));
        // A tap on the path line steps back one level. Taps at province level do nothing, because
        // no pick is set there.
        pathView.setOnClickListener(v -> back());
        addView(pathView);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // The data is loaded once here, and setHistory searches this same list.
        provinces = AreaDataProvider.getInstance(context).getData();
        showProvinces();
    }

    /** level：选到第几级（1 省、2 市、3 区）；其余为已选的名称，用于定位到上次的选择 */
    public void setHistory(int level, String provinceName, String cityName, String areaName) {
        // A value outside 1 to 3 leaves the current level unchanged, so passing 0 keeps the
        // default of 3.
        if (level >= 1 && level <= 3) this.level = level;
        for (Province p : provinces) {
            // A province is restored only when level is 2 or 3, and a city only when level is 3.
            // With level 1 both stay null and the list stays at provinces.
            if (p.getName().equals(provinceName) && this.level > 1) {
                province = p;
                for (City c : p.getCities()) {
                    if (c.getName().equals(cityName) && this.level > 2) city = c;
                }
            }
        }
        // Shows the deepest restored level: the districts of the stored city, otherwise the cities
        // of the stored province, otherwise the province list already on screen.
        if (city != null) showAreas();
        else if (province != null) showCities();
    }

    public void setOnForkClickListener(Runnable listener) {
        forkListener = listener;
    }

    public void setOnPositiveListener(Runnable listener) {
        positiveListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    private void showProvinces() {
        // Clearing both picks makes the path line show the prompt text again.
        province = null;
        city = null;
        List<String> names = new ArrayList<>();
        for (Province p : provinces) names.add(p.getName());
        show(names, position -> {
            province = provinces.get(position);
            // At level 1 finish reports null for both city and area.
            if (level == 1) finish(null);
            else showCities();
        });
    }

    private void showCities() {
        // The city is cleared when its list is shown again. back relies on this: from the city
        // list it goes to provinces.
        city = null;
        List<String> names = new ArrayList<>();
        for (City c : province.getCities()) names.add(c.getName());
        show(names, position -> {
            city = province.getCities().get(position);
            if (level == 2) finish(null);
            else showAreas();
        });
    }

    private void showAreas() {
        List<String> names = new ArrayList<>();
        for (Area a : city.getAreas()) names.add(a.getName());
        // Picking a district always finishes, whatever level is set.
        show(names, position -> finish(city.getAreas().get(position)));
    }

    private void back() {
        // From the district list, where a city is set, back goes to cities. From the city list,
        // where only a province is set, it goes to provinces.
        if (city != null) showCities();
        else if (province != null) showProvinces();
    }

    private void finish(Area area) {
        // The item callback runs before the positive callback. Both are optional, and a missing
        // one is skipped.
        if (itemListener != null) itemListener.onItemClick(province, city, area);
        if (positiveListener != null) positiveListener.run();
    }

    private interface OnPick {
        void pick(int position);
    }

    /**
     * Builds the path from the current picks before swapping the list. For example, province A
     * with city B shows "A / B" followed by the back hint.
     */
    private void show(List<String> names, final OnPick pick) {
        StringBuilder path = new StringBuilder();
        if (province != null) path.append(province.getName());
        if (city != null) path.append(" / ").append(city.getName());
        pathView.setText(path.length() == 0 ? "请选择" : path + "（点此返回上一级）");
        pathView.setGravity(Gravity.START);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // Only the position is passed on. The pick closure resolves it against the list it was
        // built from.
        listView.setOnItemClickListener((parent, view, position, id) -> pick.pick(position));
    }
}
