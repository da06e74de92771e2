/*
 * Shows a four-level cascading address picker in which each level is a list page in a view pager,
 * with one tab per level. Tapping an item marks it with setStatus(true). If the item has children,
 * the handler fills the next level's list from them, adds or resets a placeholder tab title and
 * moves to the next tab. If it has none, the handler trims the deeper tabs and records the index
 * path in addressPositions. The current and previous pick indexes per level, the shared DTO status
 * flags and the strings title list are the state every click handler reads and rewrites. The
 * constructor clears stale flags, onCreateView wires the pages, and setSelect restores a
 * preselected path.
 */
package com.syvotro.android.boot.address_picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.address_picker.adapter.AddressPickerAdapter;
import com.syvotro.android.boot.address_picker.dto.AddressDto;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerPiece extends GuiPiece {
    /**
     * One list per level, each found inside its own inflated copy of the same page layout in
     * onCreateView.
     */
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private RecyclerView thirdRecyclerView;
    private RecyclerView fourthRecyclerView;
    private TabLayout tabLayout;
    private ImageView ivClose;
    private TextView tvConfirm;
    private ViewPager viewPager;

    /**
     * Tab titles, one per visible level. ViewPagerAdapter.getCount returns its size, so adding or
     * removing an entry shows or hides that level's page.
     */
    private List<String> strings = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Page roots in level order. The confirm handler turns the current page back into a level
     * index by looking it up here.
     */
    private List<View> views;
    private AddressPickerAdapter firstAdapter;
    private AddressPickerAdapter secondAdapter;
    private AddressPickerAdapter thirdAdapter;
    private AddressPickerAdapter fourthAdapter;

    /**
     * firstBeans is the caller's list itself. The other three are created in onCreateView and only
     * cleared and refilled, never replaced, because the adapters hold these same list objects.
     */
    private List<AddressDto> firstBeans;
    private List<AddressDto> secondBeans;
    private List<AddressDto> thirdBeans;
    private List<AddressDto> fourthBeans;

    /**
     * Index of the current pick within each level's list, or -1 for no pick at that level.
     */
    private int firstSelected = -1;
    private int secondSelected = -1;
    private int thirdSelected = -1;
    private int fourthSelected = -1;

    // selections from the previous click on each level, used to clear stale status flags
    private int oldFirstSelected = -1;
    private int oldSecondSelected = -1;
    private int oldThirdSelected = -1;
    private int oldFourthSelected = -1;
    /**
     * Index path from the top level down. For example, {2, 0, 5} means the sixth child of the
     * first child of the third top-level item. It is read by the constructor and onCreateView, and
     * rewritten by leaf clicks and by confirm.
     */
    public int[] addressPositions;

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public int layout() {
        return R.layout.pager_address_pickerview;
    }

    @Override
    public boolean back() {
        return true;
    }

    /**
     * Resolves the node named by addressPositions by following getAddressDtoList once per index,
     * then clears the status flag on every node of the tree except that one. For example, {1, 3}
     * resolves to child 3 of top-level item 1. An out-of-range index or a null child list along
     * the way throws here.
     */
    public AddressPickerPiece(List<AddressDto> addressBeans, int[] addressPositions) {
        this.firstBeans = addressBeans;
        this.addressPositions = addressPositions;
        AddressDto currentDto = null;
        // A null path, or a length outside 1 to 4, leaves currentDto null, so every node's flag is
        // cleared.
        if(addressPositions != null){
            switch (addressPositions.length){
                case 1:
                    currentDto = addressBeans.get(addressPositions[0]);
                    break;
                case 2:
                    currentDto = addressBeans.get(addressPositions[0])
                            .getAddressDtoList()
                            .get(addressPositions[1]);
                    break;
                case 3:
                    currentDto = addressBeans.get(addressPositions[0])
                            .getAddressDtoList()
                            .get(addressPositions[1])
                            .getAddressDtoList()
                            .get(addressPositions[2]);
                    break;
                case 4:
                    currentDto = addressBeans.get(addressPositions[0])
                            .getAddressDtoList()
                            .get(addressPositions[1])
                            .getAddressDtoList()
                            .get(addressPositions[2])
                            .getAddressDtoList()
                            .get(addressPositions[3]);
                    break;
                default:
                    break;
            }
        }

        // Walks each top-level root and its whole subtree.
        for (AddressDto addressBean : addressBeans) {
            resetData(addressBean, currentDto);
        }
    }

    /**
     * Depth-first pass comparing with AddressDto.equals. A null currentDto matches nothing, so
     * every flag is cleared. A matching node is only left alone and is not set to true here;
     * setSelect sets the flags along the path later.
     */
    private void resetData(AddressDto dto, AddressDto currentDto){
        if(!dto.equals(currentDto)) {
            dto.setStatus(false);
        }
        // A null or empty child list ends the recursion at that node.
        if(dto.getAddressDtoList() != null && dto.getAddressDtoList().size() > 0) {
            for (AddressDto addressDto : dto.getAddressDtoList()) {
                resetData(addressDto,currentDto);
            }
        }
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        // The lookups below read the inherited view, so they come after the base call.
        super.onCreateView(parent, context);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        ivClose = view.findViewById(R.id.iv_address_close);
        ivClose.setOnClickListener(view -> {
            // Closes without a result code, leaving addressPositions as it was.
            remove();
        });
        tvConfirm = view.findViewById(R.id.tv_address_confirm);
        // Builds the path from the page now shown, not from the deepest pick. If that page's level
        // has no pick yet, it falls back to one index fewer; for example, on page 2 with
        // thirdSelected -1 the result is {firstSelected, secondSelected}. If no page has become
        // primary yet, index is -1 and addressPositions is left unchanged.
        tvConfirm.setOnClickListener(v -> {
            int index = views.indexOf(viewPagerAdapter.getCurrentView());
            if (index == 0) {
                addressPositions = new int[]{firstSelected};
            } else if (index == 1) {
                if (secondSelected != -1){
                    addressPositions = new int[]{firstSelected, secondSelected};
                }else {
                    addressPositions = new int[]{firstSelected};
                }
            } else if (index == 2) {
                if (thirdSelected != -1){
                    addressPositions = new int[]{firstSelected, secondSelected, thirdSelected};
                }else {
                    addressPositions = new int[]{firstSelected, secondSelected};
                }
            } else if (index == 3) {
                if (fourthSelected != -1){
                    addressPositions = new int[]{firstSelected, secondSelected, thirdSelected, fourthSelected};
                }else {
                    addressPositions = new int[]{firstSelected, secondSelected,thirdSelected};
                }
            }
            // Closes with Result.OK after addressPositions has been written.
            remove(Result.OK);
        });
        // Four separate inflations, so each page has its own list. No parent is given because the
        // pager attaches them in instantiateItem.
        View layoutFirstView = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View layoutSecondView = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View layoutThirdView = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View layoutFourthView = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        firstRecyclerView = layoutFirstView.findViewById(R.id.address_picker_recyclerview);
        secondRecyclerView = layoutSecondView.findViewById(R.id.address_picker_recyclerview);
        thirdRecyclerView = layoutThirdView.findViewById(R.id.address_picker_recyclerview);
        fourthRecyclerView = layoutFourthView.findViewById(R.id.address_picker_recyclerview);
        views = new ArrayList<>();
        views.add(layoutFirstView);
        views.add(layoutSecondView);
        views.add(layoutThirdView);
        views.add(layoutFourthView);
        // strings is still empty here, so the pager shows no pages until setSelect adds at least
        // one title.
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        // Wraps the caller's list directly, so status flags set on firstBeans items show up on
        // rebind.
        firstAdapter = new AddressPickerAdapter(R.layout.item_address, firstBeans);
        firstRecyclerView.setAdapter(firstAdapter);

        LinearLayoutManager firstManager = new LinearLayoutManager(context);
        firstRecyclerView.setLayoutManager(firstManager);

        // Runs only on a tap after onCreateView has returned, so secondBeans, thirdBeans,
        // fourthBeans and their adapters, assigned further down, are set by then.
        firstAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The deeper lists are emptied first and refilled below from the tapped item, or from
            // the remembered picks when the same item is tapped again.
            secondBeans.clear();
            thirdBeans.clear();
            fourthBeans.clear();
            firstBeans.get(position).setStatus(true);
            firstSelected = position;
            // From here on confirm always has at least a top-level pick.
            tvConfirm.setEnabled(true);

            // Re-tapping the same item keeps its flag. Only a different earlier pick is unmarked.
            if (oldFirstSelected != -1 && oldFirstSelected != firstSelected) {
                firstBeans.get(oldFirstSelected).setStatus(false);
            }
            // A different top-level item invalidates the old deeper picks. Their flags are cleared
            // while the old indexes still point at them, and only then are they and the current
            // deeper picks reset to -1.
            if (position != oldFirstSelected) {
                // oldSecondSelected is set only after a top-level pick has been recorded, so
                // oldFirstSelected is a valid index whenever these deeper flags are cleared.
                if (oldSecondSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).setStatus(false);
                }
                if (oldThirdSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).setStatus(false);
                }
                if (oldFourthSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList().get(oldFourthSelected).setStatus(false);
                }
                oldSecondSelected = -1;
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                secondSelected = -1;
                thirdSelected = -1;
                fourthSelected = -1;
            }
            // The tapped item has children, so the second level is shown and the user is moved on
            // to it.
            if (firstBeans.get(position).getAddressDtoList() != null && firstBeans.get(position).getAddressDtoList().size() > 0) {
                secondBeans.addAll(firstBeans.get(position).getAddressDtoList());
                // Tapping the same top item again rebuilds the third and fourth lists from the
                // remembered picks, so the deeper pages reappear as they were. The second list was
                // already refilled just above.
                if (position == oldFirstSelected) {
                    if (oldSecondSelected != -1 && firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList() != null && firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().size() > 0) {
                        thirdBeans.addAll(firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList());

                    }
                    if (oldThirdSelected != -1 && firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList() != null && firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList().size() > 0) {
                        fourthBeans.addAll(firstBeans.get(position).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList());
                    }
                }
                // All four lists may have changed contents or flags, so every adapter is told to
                // rebind.
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // Slot 0 always exists here because setSelect adds at least one title before any
                // tap. For example, [A, B, C, D] followed by a tap on a new item E becomes [E, B,
                // C, D], then [E, placeholder, C, D], then [E, placeholder]. Index 3 is removed
                // before index 2 so that the second removal still hits the intended slot.
                strings.set(0, firstBeans.get(position).getAddressName());
                if (strings.size() == 1) {
                    strings.add("请选择");
                } else if (strings.size() > 1) {
                    if (position != oldFirstSelected) {
                        strings.set(1, "请选择");
                        if (strings.size() == 4) {
                            strings.remove(3);
                            strings.remove(2);
                        } else if (strings.size() == 3) {
                            strings.remove(2);
                        }
                    }
                }
                // Re-running the setup and notifying rebuilds the tabs from strings. Tab 1 exists
                // because strings now has at least two entries.
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(1).select();
            } else {
                oldSecondSelected = -1;
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(0, firstBeans.get(position).getAddressName());
                // Removes from the end down to index 1, leaving only slot 0.
                for (int i = strings.size() - 1; i >= 0; i--) {
                    if (i > 0) {
                        strings.remove(i);
                    }
                }
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                addressPositions = new int[]{firstSelected};
                secondSelected = -1;
            }
            // Kept for the next tap and for the deeper handlers, which reach their old items
            // through firstBeans at this index.
            oldFirstSelected = firstSelected;
        });

        // Created only after the first handler is registered. That handler reaches the list
        // through the field when it runs, not at registration.
        secondBeans = new ArrayList<>();
        secondAdapter = new AddressPickerAdapter(R.layout.item_address, secondBeans);
        LinearLayoutManager secondManager = new LinearLayoutManager(context);
        secondRecyclerView.setLayoutManager(secondManager);
        secondRecyclerView.setAdapter(secondAdapter);

        // Mirrors the first-level handler one level down. Old items are reached through firstBeans
        // at oldFirstSelected, which equals firstSelected at this point, because secondBeans holds
        // that item's children.
        secondAdapter.setOnItemClickListener((adapter, view, position) -> {
            thirdBeans.clear();
            fourthBeans.clear();
            secondBeans.get(position).setStatus(true);
            secondSelected = position;
            // Unmarks the previous second-level pick only when a different one is tapped.
            if (oldSecondSelected != -1 && oldSecondSelected != secondSelected) {
                firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).setStatus(false);
            }
            // A different second-level pick drops the remembered and current third and fourth picks
            // after clearing their flags.
            if (position != oldSecondSelected) {
                if (oldThirdSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).setStatus(false);
                }
                if (oldFourthSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList().get(oldFourthSelected).setStatus(false);
                }
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                thirdSelected = -1;
                fourthSelected = -1;
            }
            // The tapped item has children, so the third list is filled and tab 2 is selected.
            if (secondBeans.get(position).getAddressDtoList() != null && secondBeans.get(position).getAddressDtoList().size() > 0) {
                thirdBeans.addAll(secondBeans.get(position).getAddressDtoList());
                // The same second item tapped again also restores the fourth list from the
                // remembered third pick.
                if (position == oldSecondSelected) {
                    if (oldThirdSelected != -1 && firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList() != null && firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList().size() > 0) {
                        fourthBeans.addAll(firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList());

                    }
                }
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // For example, [A, B, C, D] followed by a tap on a new item X becomes [A, X,
                // placeholder]. Re-tapping B keeps C and D.
                strings.set(1, secondBeans.get(position).getAddressName());
                if (strings.size() == 2) {
                    strings.add("请选择");
                } else if (strings.size() > 2) {
                    if (position != oldSecondSelected) {
                        strings.set(2, "请选择");
                        if (strings.size() == 4) {
                            strings.remove(3);
                        }
                    }

                }
                // Tab 2 exists because strings has at least three entries after the step above.
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(2).select();
            } else {
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(1, secondBeans.get(position).getAddressName());
                // Removes every title from index 2 up, leaving the first two.
                for (int i = strings.size() - 1; i >= 0; i--) {
                    if (i > 1)
                        strings.remove(i);
                }
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                addressPositions = new int[]{firstSelected, secondSelected};
                thirdSelected = -1;
            }
            // Remembered so the third and fourth handlers can reach their old items through the
            // tree.
            oldSecondSelected = secondSelected;
        });

        // Same list-and-adapter setup as the second level, with an empty list until a second-level
        // item is tapped.
        thirdBeans = new ArrayList<>();
        thirdAdapter = new AddressPickerAdapter(R.layout.item_address, thirdBeans);
        LinearLayoutManager thirdManager = new LinearLayoutManager(context);
        thirdRecyclerView.setLayoutManager(thirdManager);
        thirdRecyclerView.setAdapter(thirdAdapter);

        // Same scheme for the third level. The remembered and current fourth picks are dropped
        // only when a different third item is chosen.
        thirdAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the fourth level depends on the third, so only its list is rebuilt.
            fourthBeans.clear();
            thirdBeans.get(position).setStatus(true);
            thirdSelected = position;
            // Unmarks the old third pick through the tree, since it is a child of the remembered
            // second item.
            if (oldThirdSelected != -1 && oldThirdSelected != thirdSelected) {
                firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).setStatus(false);
            }
            if (position != oldThirdSelected) {
                if (oldFourthSelected != -1) {
                    firstBeans.get(oldFirstSelected).getAddressDtoList().get(oldSecondSelected).getAddressDtoList().get(oldThirdSelected).getAddressDtoList().get(oldFourthSelected).setStatus(false);
                }
                oldFourthSelected = -1;
                fourthSelected = -1;
            }
            // The tapped item has children. The title list grows to four entries, or its last
            // entry becomes the placeholder again if a different third item was tapped, and tab 3
            // is shown.
            if (thirdBeans.get(position).getAddressDtoList() != null && thirdBeans.get(position).getAddressDtoList().size() > 0) {
                fourthBeans.addAll(thirdBeans.get(position).getAddressDtoList());
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(2, thirdBeans.get(position).getAddressName());
                if (strings.size() == 3) {
                    strings.add("请选择");
                } else if (strings.size() == 4){
                    if (position != oldThirdSelected) {
                        strings.set(3, "请选择");
                    }
                }
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(3).select();
            } else {
                oldFourthSelected = -1;
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(2, thirdBeans.get(position).getAddressName());
                if (strings.size() == 4){
                    strings.remove(3);
                }
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                addressPositions = new int[]{firstSelected, secondSelected, thirdSelected};
                fourthSelected = -1;
            }
            // Lets the next third-level tap tell a repeat from a change.
            oldThirdSelected = thirdSelected;
        });

        // Same list-and-adapter setup as the third level; this list is filled only by the third
        // handler and setSelect.
        fourthBeans = new ArrayList<>();
        fourthAdapter = new AddressPickerAdapter(R.layout.item_address, fourthBeans);
        LinearLayoutManager fourthManager = new LinearLayoutManager(context);
        fourthRecyclerView.setLayoutManager(fourthManager);
        fourthRecyclerView.setAdapter(fourthAdapter);

        // The fourth level is always a leaf level. Writing slot 3 relies on strings having four
        // entries, which the third handler guarantees whenever this list is non-empty.
        fourthAdapter.setOnItemClickListener((adapter, view, position) -> {
            strings.set(3, fourthBeans.get(position).getAddressName());
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            fourthBeans.get(position).setStatus(true);
            fourthSelected = position;
            // fourthBeans can hold the old pick by index because a different third pick resets
            // oldFourthSelected to -1.
            if (oldFourthSelected != -1 && oldFourthSelected != fourthSelected) {
                fourthBeans.get(oldFourthSelected).setStatus(false);
            }
            fourthAdapter.notifyDataSetChanged();
            // Records the full four-index path without waiting for confirm.
            addressPositions = new int[]{firstSelected, secondSelected, thirdSelected, fourthSelected};
            oldFourthSelected = fourthSelected;

        });
        // Binds the tabs even if setSelect adds no title.
        tabLayout.setupWithViewPager(viewPager);

        // Restores the constructor's path, or shows just the placeholder page when it is null.
        setSelect(addressPositions);
    }

    /**
     * Appends titles to strings rather than replacing them, so it relies on being called while
     * strings is empty, as onCreateView does. Each branch sets the pick indexes, adds titles,
     * selects the deepest given tab, flags the path, fills the lower lists, sets the old indexes
     * equal to the picks and scrolls the deepest list to its pick. Indexes must be in range, and a
     * length other than 1 to 4 changes nothing.
     */
    public void setSelect(int... value){
        if (value == null) {
            firstSelected = -1;
            secondSelected = -1;
            thirdSelected = -1;
            fourthSelected = -1;
            // One placeholder title gives a single visible page, so the user starts at the top
            // level with confirm left as the layout set it.
            strings.add("请选择");
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(0).select();
            if (firstSelected != -1) {
                firstBeans.get(firstSelected).setStatus(false);
            }
            if (secondSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).setStatus(false);
            }
            if (thirdSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).getAddressDtoList().get(thirdSelected).setStatus(false);
            }
            if (fourthSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).getAddressDtoList().get(thirdSelected).getAddressDtoList().get(fourthSelected).setStatus(false);
            }
            // All deeper lists are emptied so no stale children show.
            secondBeans.clear();
            thirdBeans.clear();
            fourthBeans.clear();
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
            fourthAdapter.notifyDataSetChanged();

        } else if (value.length == 4) {
            tvConfirm.setEnabled(true);
            firstSelected = value[0];
            secondSelected = value[1];
            thirdSelected = value[2];
            fourthSelected = value[3];
            strings.add(firstBeans.get(value[0]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList().get(value[3]).getAddressName());
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(value.length - 1).select();
            if (firstSelected != -1) {
                firstBeans.get(firstSelected).setStatus(false);
            }
            if (secondSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).setStatus(false);
            }
            if (thirdSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).getAddressDtoList().get(thirdSelected).setStatus(false);
            }
            // Sets the flags along the whole path after the earlier clears, so these nodes end up
            // marked.
            firstBeans.get(value[0]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList().get(value[3]).setStatus(true);
            // Each lower list is rebuilt from the node one level above it on the path.
            secondBeans.clear();
            secondBeans.addAll(firstBeans.get(value[0]).getAddressDtoList());
            thirdBeans.clear();
            thirdBeans.addAll(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList());
            fourthBeans.clear();
            fourthBeans.addAll(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList());
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
            fourthAdapter.notifyDataSetChanged();
            oldFirstSelected = value[0];
            oldSecondSelected = value[1];
            oldThirdSelected = value[2];
            oldFourthSelected = value[3];
            // Brings the picked leaf into view on the deepest page.
            fourthRecyclerView.scrollToPosition(oldFourthSelected != -1 ? oldFourthSelected : 0);
        } else if (value.length == 3) {
            tvConfirm.setEnabled(true);
            firstSelected = value[0];
            secondSelected = value[1];
            thirdSelected = value[2];
            fourthSelected = -1;
            strings.add(firstBeans.get(value[0]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressName());
            if (firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList().size() > 0) {
                strings.add("请选择");
            }
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(value.length - 1).select();
            if (firstSelected != -1) {
                firstBeans.get(firstSelected).setStatus(false);
            }
            if (secondSelected != -1) {
                firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).setStatus(false);
            }
            firstBeans.get(value[0]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).setStatus(true);
            secondBeans.clear();
            secondBeans.addAll(firstBeans.get(value[0]).getAddressDtoList());
            thirdBeans.clear();
            thirdBeans.addAll(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList());
            // fourthBeans is refilled only when the third node has children; otherwise it keeps
            // its contents.
            if (firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList().size() > 0) {
                fourthBeans.clear();
                fourthBeans.addAll(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().get(value[2]).getAddressDtoList());
            }
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
            fourthAdapter.notifyDataSetChanged();
            oldFirstSelected = value[0];
            oldSecondSelected = value[1];
            oldThirdSelected = value[2];
            oldFourthSelected = -1;
            thirdRecyclerView.scrollToPosition(oldThirdSelected != -1 ? oldThirdSelected :0);

        } else if (value.length == 2) {
            tvConfirm.setEnabled(true);
            firstSelected = value[0];
            secondSelected = value[1];
            thirdSelected = -1;
            fourthSelected = -1;
            strings.add(firstBeans.get(value[0]).getAddressName());
            strings.add(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressName());
            if (firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().size() > 0) {
                strings.add("请选择");
            }
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(value.length - 1).select();
            firstBeans.get((firstSelected)).setStatus(false);
            firstBeans.get(firstSelected).getAddressDtoList().get(secondSelected).setStatus(false);
            firstBeans.get(value[0]).setStatus(true);
            firstBeans.get(value[0]).getAddressDtoList().get(value[1]).setStatus(true);
            secondBeans.clear();
            secondBeans.addAll(firstBeans.get(value[0]).getAddressDtoList());
            if (firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList().size() > 0) {
                thirdBeans.clear();
                thirdBeans.addAll(firstBeans.get(value[0]).getAddressDtoList().get(value[1]).getAddressDtoList());
            }
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
            oldFirstSelected = value[0];
            oldSecondSelected = value[1];
            oldThirdSelected = -1;
            oldFourthSelected = -1;
            secondRecyclerView.scrollToPosition(oldSecondSelected != -1 ? oldSecondSelected :0);

        } else if (value.length == 1) {
            tvConfirm.setEnabled(true);
            firstSelected = value[0];
            secondSelected = -1;
            thirdSelected = -1;
            fourthSelected = -1;
            strings.add(firstBeans.get(value[0]).getAddressName());
            if (firstBeans.get(value[0]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().size() > 0) {
                strings.add("请选择");
            }
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(value.length - 1).select();
            firstBeans.get(firstSelected).setStatus(false);
            firstBeans.get(value[0]).setStatus(true);
            if (firstBeans.get(value[0]).getAddressDtoList() != null && firstBeans.get(value[0]).getAddressDtoList().size() > 0) {
                secondBeans.clear();
                secondBeans.addAll(firstBeans.get(value[0]).getAddressDtoList());
            }
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            oldFirstSelected = value[0];
            oldSecondSelected = -1;
            oldThirdSelected = -1;
            oldFourthSelected = -1;
            firstRecyclerView.scrollToPosition(oldFirstSelected != -1 ? oldFirstSelected :0);

        }
    }



    /**
     * Pages are the pre-inflated views in level order. The count and titles come from strings, so
     * levels past strings.size() have no page.
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Null until the pager first calls setPrimaryItem. The confirm handler then finds no page
         * and keeps the old path.
         */
        public View getCurrentView() {
            return mCurrentView;
        }

        private View mCurrentView;

        @Override
        public int getCount() {
            // Grows and shrinks as the click handlers add or trim titles.
            return strings.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its view itself, as returned by instantiateItem.
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The shown title is either a picked item's name or the placeholder.
            return strings.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view instance is attached each time; views are never re-inflated.
            container.addView(views.get(position));
            return views.get(position);
        }


        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page now shown so the confirm handler can map it back to a level.
            mCurrentView = (View) views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the stored view so a later instantiateItem can attach it again.
            container.removeView(views.get(position));
        }


    }
}
