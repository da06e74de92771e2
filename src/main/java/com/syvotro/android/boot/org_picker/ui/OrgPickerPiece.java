/*
 * Drives a four-level organisation picker: a TabLayout bound to a ViewPager whose pages are four
 * RecyclerViews, one for each depth of the OrgDto tree passed to the constructor. The constructor
 * clears the status flag across the whole tree except on the node that the initial index path
 * points at. onCreateView builds the pages, adapters and click listeners, then hands that path to
 * setSelect, which fills the level lists, tab titles and flags. Each item click updates the
 * current and previous index fields, refills the deeper level lists with the clicked node's
 * children, and rewrites the title list strings, whose size is the number of pages
 * ViewPagerAdapter exposes. Confirm turns the indices up to the page in view into areaPositions
 * and removes the piece with Result.OK; close removes it without a result.
 */
package com.syvotro.android.boot.org_picker.ui;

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
import com.syvotro.android.boot.org_picker.adapter.OrgPickerAdapter;
import com.syvotro.android.boot.org_picker.dto.OrgDto;

import java.util.ArrayList;
import java.util.List;

/**
 * All listeners and setSelect share the index fields below and the status flags on the OrgDto
 * nodes. The level lists hold the same node objects as the tree, so a flag set through a level
 * list is also seen through firstBeans.
 */
public class OrgPickerPiece extends GuiPiece {
    private ImageView ivClose;
    private TextView tvConfirm;
    /**
     * Tab titles, one for each page shown; ViewPagerAdapter.getCount returns this size, so adding
     * or removing a title adds or removes a page. Index i holds the chosen name at level i, or the
     * placeholder 请选择 for the level still to be picked.
     */
    private List<String> strings = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Root views of the four pages in level order; confirm takes the index of the page in view
     * within this list as the depth of the selection.
     */
    private List<View> views;
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private RecyclerView thirdRecyclerView;
    private RecyclerView fourthRecyclerView;
    private OrgPickerAdapter firstAdapter;
    private OrgPickerAdapter secondAdapter;
    private OrgPickerAdapter thirdAdapter;
    private OrgPickerAdapter fourthAdapter;
    /**
     * Root level of the tree. It is the caller's own list rather than a copy, and the first page
     * shows it directly.
     */
    private List<OrgDto> firstBeans;
    /**
     * Lists shown by pages two to four. They are refilled with addAll from the chosen parent's
     * getOrgList, which copies references, so their items are the tree's own nodes and setStatus
     * on them changes the tree.
     */
    private List<OrgDto> secondBeans;
    private List<OrgDto> thirdBeans;
    private List<OrgDto> fourthBeans;

    /**
     * Index path from the root to the chosen node, one entry per level, so {2, 0} means child 0 of
     * root item 2. It is read as the initial selection and overwritten by leaf clicks and by
     * confirm; null means nothing is chosen.
     */
    public int[] areaPositions;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * addressBeans becomes the first level as-is. A path of length one to four is followed down
     * through getOrgList, and each index must be in range at its level or get throws; null or any
     * other length leaves currentDto null.
     */
    public OrgPickerPiece(List<OrgDto> addressBeans, int[] areaPositions) {
        this.firstBeans = addressBeans;
        this.areaPositions = areaPositions;

        OrgDto currentDto = null;

        // Example: {1, 3} takes root item 1, then its child 3, as the node whose flag is kept.
        if (areaPositions != null) {
            switch (areaPositions.length) {
                case 1:
                    currentDto = addressBeans.get(areaPositions[0]);
                    break;
                case 2:
                    currentDto = addressBeans.get(areaPositions[0]).getOrgList().get(areaPositions[1]);
                    break;
                case 3:
                    currentDto = addressBeans.get(areaPositions[0]).getOrgList().get(areaPositions[1]).getOrgList().get(areaPositions[2]);
                    break;
                case 4:
                    currentDto = addressBeans.get(areaPositions[0]).getOrgList().get(areaPositions[1]).getOrgList().get(areaPositions[2]).getOrgList().get(areaPositions[3]);
                    break;
            }
        }

        // Walks every root and its descendants. With currentDto null, equals(null) is false under
        // the equals contract, so every flag is cleared.
        for (OrgDto addressBean : addressBeans) {
            //重置status状态
            resetData(addressBean, currentDto);
        }

    }

    /**
     * Depth-first over one subtree: clears status on each node not equal to currentDto and leaves
     * a matching node's flag as it was, without setting it. Equality is OrgDto.equals, so any node
     * equal to the target keeps its flag too.
     */
    private void resetData(OrgDto addressDto, OrgDto currentDto) {
        if (!addressDto.equals(currentDto)) {
            addressDto.setStatus(false);
        }

        // A null or empty child list ends the recursion at that node.
        if (addressDto.getOrgList() != null && addressDto.getOrgList().size() > 0) {
            for (OrgDto addressDto1 : addressDto.getOrgList()) {
                resetData(addressDto1, currentDto);
            }
        }

    }

    /**
     * Looks up the controls in the inherited view, builds the four level pages with their adapters
     * and listeners, then applies the initial path. setSelect uses tvConfirm, tabLayout,
     * viewPagerAdapter and all four adapters, so it has to stay the last step.
     */
    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewpager);
        ivClose = view.findViewById(R.id.iv_address_close);
        // Close removes the piece with no result, leaving areaPositions as the last leaf click set
        // it.
        ivClose.setOnClickListener(view -> {
            remove();
        });
        tvConfirm = view.findViewById(R.id.tv_address_confirm);
        tvConfirm.setOnClickListener(v -> {
            // The page in view gives the depth. On page n the indices up to level n are used, or
            // only up to level n-1 if nothing has been picked on page n yet. Example: on the third
            // page with thirdSelected -1 the result is {firstSelected, secondSelected}. Before
            // setPrimaryItem has run, getCurrentView is null, indexOf returns -1, and
            // areaPositions keeps its value.
            int index = views.indexOf(viewPagerAdapter.getCurrentView());
            if (index == 0) {
                areaPositions = new int[]{firstSelected};
            } else if (index == 1) {
                if (secondSelected != -1) {
                    areaPositions = new int[]{firstSelected, secondSelected};
                } else {
                    areaPositions = new int[]{firstSelected};
                }
            } else if (index == 2) {
                if (thirdSelected != -1) {
                    areaPositions = new int[]{firstSelected, secondSelected, thirdSelected};
                } else {
                    areaPositions = new int[]{firstSelected, secondSelected};
                }
            } else if (index == 3) {
                if (fourthSelected != -1) {
                    areaPositions = new int[]{firstSelected, secondSelected, thirdSelected, fourthSelected};
                } else {
                    areaPositions = new int[]{firstSelected, secondSelected, thirdSelected};
                }
            }
            remove(Result.OK);
        });
        // Four identical page layouts, each holding one RecyclerView; their order in views fixes
        // which page shows which level.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View view3 = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        View view4 = LayoutInflater.from(context).inflate(R.layout.layout_address_picke_recyclerview, null, false);
        firstRecyclerView = view1.findViewById(R.id.address_picker_recyclerview);
        secondRecyclerView = view2.findViewById(R.id.address_picker_recyclerview);
        thirdRecyclerView = view3.findViewById(R.id.address_picker_recyclerview);
        fourthRecyclerView = view4.findViewById(R.id.address_picker_recyclerview);
        views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // The ViewPager gets its adapter before any titles exist, so it has no pages until
        // setSelect adds titles.
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        // The first adapter shows firstBeans itself; the deeper adapters are created further down
        // over their own lists.
        firstAdapter = new OrgPickerAdapter(R.layout.item_address, firstBeans);

        firstRecyclerView.setAdapter(firstAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        firstRecyclerView.setLayoutManager(linearLayoutManager);
        // The listener body uses secondBeans and the deeper adapters, which are assigned later in
        // this method; that works because clicks arrive only after onCreateView has finished. The
        // deeper lists are emptied on every click and refilled below only with what the clicked
        // item and the remembered path still support.
        firstAdapter.setOnItemClickListener((adapter, view, position) -> {
            //二、三、四级清除数据
            secondBeans.clear();
            thirdBeans.clear();
            fourthBeans.clear();

            //第一级Id,记录并存储选择状态
            firstBeans.get(position).setStatus(true);
            firstSelected = position;

            tvConfirm.setEnabled(true);

            // oldFirstSelected is the item from the previous first-level click, so its flag goes
            // off when another item is chosen; clicking the same item again keeps it.
            if (oldFirstSelected != -1 && oldFirstSelected != firstSelected) {
                //清除之前选择的状态
                firstBeans.get(oldFirstSelected).setStatus(false);
            }
            //当第一次点击或者点击的一级地址发生改变时
            if (position != oldFirstSelected) {
                // A changed root invalidates the old deeper path. Its flags are cleared by walking
                // the tree from oldFirstSelected, which is set whenever a deeper old index is, and
                // then all deeper indices go back to -1.
                if (oldSecondSelected != -1) {
                    //二级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).setStatus(false);
                }
                if (oldThirdSelected != -1) {
                    //三级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).setStatus(false);
                }
                if (oldFourthSelected != -1) {
                    //四级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList().get(oldFourthSelected).setStatus(false);
                }
                oldSecondSelected = -1;
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                secondSelected = -1;
                thirdSelected = -1;
                fourthSelected = -1;
            }

            //如果点击的条目有二级，显示二级
            if (firstBeans.get(position).getOrgList() != null && firstBeans.get(position).getOrgList().size() > 0) {
                secondBeans.addAll(firstBeans.get(position).getOrgList());
                //如果点击的一级条目已经被选择过，且存在三级选择，显示三级
                if (position == oldFirstSelected) {
                    // oldSecondSelected still holds the earlier choice here, because it is only
                    // reset when the root changed.
                    if (oldSecondSelected != -1) {
                        if (firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList() != null && firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList().size() > 0) {
                            thirdBeans.addAll(firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList());
                        }
                    }
                    if (oldThirdSelected != -1) {
                        //四级是否被选择过
                        if (firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList() != null && firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList().size() > 0) {
                            fourthBeans.addAll(firstBeans.get(position).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList());
                        }

                    }
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // Example: the first pick from [请选择] runs set(0, A) to give [A]; size 1 then adds
                // the placeholder, giving [A, 请选择], so the second page appears. On a changed root,
                // title 1 becomes the placeholder, and a fourth title, or else a third, is
                // dropped.
                strings.set(0, firstBeans.get(position).getOrgName());
                if (strings.size() == 1) {
                    strings.add("请选择");
                } else if (strings.size() > 1) {
                    if (position != oldFirstSelected) {
                        strings.set(1, "请选择");
                        if (strings.size() == 4) {
                            strings.remove(3);
                        } else if (strings.size() == 3) {
                            strings.remove(2);
                        }
                    }
                }
                //viewpager选择显示
                tabLayout.setupWithViewPager(viewPager);
                // setupWithViewPager rebuilds the tabs from the adapter's titles, and
                // notifyDataSetChanged makes the ViewPager pick up the new page count.
                viewPagerAdapter.notifyDataSetChanged();
                //默认显示第二个
                tabLayout.getTabAt(1).select();
            } else {
                //二级为空，则没有更多选择
                oldSecondSelected = -1;
                // A root without children ends the path here: the remembered deeper indices and
                // titles are dropped, and areaPositions is set at once instead of waiting for
                // confirm.
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(0, firstBeans.get(position).getOrgName());
                //把多余的选项移除，
                for (int i = strings.size() - 1; i >= 0; i--) {
                    // Counting down keeps the remaining indices valid while removing; everything
                    // but title 0 goes, so [A, B, C] becomes [A].
                    if (i > 0) {
                        strings.remove(i);
                    }
                }
                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                areaPositions = new int[]{firstSelected};
                secondSelected = -1;
            }
            // Stored for the next click, which compares against it to tell a repeat click from a
            // change.
            oldFirstSelected = firstSelected;
        });


        // Starts empty; it is filled only by a first-level click or by setSelect.
        secondBeans = new ArrayList<>();
        secondAdapter = new OrgPickerAdapter(R.layout.item_address, secondBeans);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        secondRecyclerView.setLayoutManager(linearLayoutManager1);
        secondRecyclerView.setAdapter(secondAdapter);
        // Mirrors the first-level listener one level down. After a first-level click
        // oldFirstSelected equals firstSelected, so the previous second-level node is reached
        // through the current root.
        secondAdapter.setOnItemClickListener((adapter, view, position) -> {
            //三、四级清除选择和数据
            thirdBeans.clear();
            fourthBeans.clear();
            secondBeans.get(position).setStatus(true);

            //第二级,记录位置
            secondSelected = position;
            if (oldSecondSelected != -1 && oldSecondSelected != secondSelected) {
                //清除之前的选择的状态
                firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).setStatus(false);
            }
            // Choosing a different second-level item forgets the remembered third and fourth
            // choices and clears their flags along the old path.
            if (position != oldSecondSelected) {
                if (oldThirdSelected != -1) {
                    //三级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).setStatus(false);
                }
                if (oldFourthSelected != -1) {
                    //四级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList().get(oldFourthSelected).setStatus(false);
                }
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                thirdSelected = -1;
                fourthSelected = -1;
            }

            //选择的第二级有更多选择，显示选择
            if (secondBeans.get(position).getOrgList() != null && secondBeans.get(position).getOrgList().size() > 0) {
                // thirdBeans gets the clicked node's children; a repeat click also restores the
                // fourth list when a third item had been chosen before.
                thirdBeans.addAll(secondBeans.get(position).getOrgList());
                //如果点击的二级条目已经被选择过，且存在三级选择，显示四级
                if (position == oldSecondSelected) {
                    //三级是否被选择过
                    if (oldThirdSelected != -1) {
                        if (firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList() != null && firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList().size() > 0) {
                            fourthBeans.addAll(firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList());
                        }
                    }
                }

                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // Example: titles [A, 请选择] and a click on B with children: set(1, B) gives [A, B],
                // then size 2 adds the placeholder, so the third page appears and is selected.
                strings.set(1, secondBeans.get(position).getOrgName());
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
                //viewpage选择显示
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                //默认显示第三个
                tabLayout.getTabAt(2).select();
            } else {
                // A leaf at level two: deeper old indices reset, titles are cut to the first two,
                // and areaPositions becomes {firstSelected, secondSelected} directly.
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(1, secondBeans.get(position).getOrgName());
                //把多余的选项移除，
                for (int i = strings.size() - 1; i >= 0; i--) {
                    // Only indices 2 and 3 are removed, so [A, B, 请选择] becomes [A, B].
                    if (i > 1) {
                        strings.remove(i);
                    }
                }

                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                areaPositions = new int[]{firstSelected, secondSelected};
                thirdSelected = -1;
            }
            // Stored so the next second-level click can tell a repeat from a change.
            oldSecondSelected = secondSelected;
        });

        // Starts empty; it is filled by a second-level click or by setSelect.
        thirdBeans = new ArrayList<>();
        thirdAdapter = new OrgPickerAdapter(R.layout.item_address, thirdBeans);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        thirdRecyclerView.setLayoutManager(linearLayoutManager2);
        thirdRecyclerView.setAdapter(thirdAdapter);
        // Same pattern for level three. The previous third node is found through oldFirstSelected
        // and oldSecondSelected, which match the current first and second indices after the clicks
        // above.
        thirdAdapter.setOnItemClickListener((adapter, view, position) -> {
            //四级清除选择和数据
            fourthBeans.clear();
            thirdBeans.get(position).setStatus(true);
            //第三级,记录位置
            thirdSelected = position;
            if (oldThirdSelected != -1 && oldThirdSelected != thirdSelected) {
                //清除之前的选择的状态
                firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).setStatus(false);
            }
            // Picking another third item forgets the fourth choice; fourthBeans is then refilled
            // with all children of the clicked item.
            if (position != oldThirdSelected) {
                if (oldFourthSelected != -1) {
                    //四级清除选择
                    firstBeans.get(oldFirstSelected).getOrgList().get(oldSecondSelected).getOrgList().get(oldThirdSelected).getOrgList().get(oldFourthSelected).setStatus(false);
                }
                oldFourthSelected = -1;
                fourthSelected = -1;
            }

            //选择的第三级有更多选择，显示选择
            if (thirdBeans.get(position).getOrgList() != null && thirdBeans.get(position).getOrgList().size() > 0) {
                fourthBeans.addAll(thirdBeans.get(position).getOrgList());
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // Three titles get a fourth placeholder. With four titles, the fourth becomes the
                // placeholder only when the third item changed, so a repeat click keeps the fourth
                // name.
                strings.set(2, thirdBeans.get(position).getOrgName());
                if (strings.size() == 3) {
                    strings.add("请选择");
                } else if (strings.size() == 4) {
                    if (position != oldThirdSelected) {
                        strings.set(3, "请选择");
                    }
                }
                //viewpage选择显示
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                //默认显示第四个
                tabLayout.getTabAt(3).select();
            } else {
                //三级为空，则没有更多选择
                oldFourthSelected = -1;
                // A leaf at level three drops the fourth title and fixes areaPositions at three
                // entries.
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                strings.set(2, thirdBeans.get(position).getOrgName());
                if (strings.size() == 4) {
                    strings.remove(3);
                }
                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                areaPositions = new int[]{firstSelected, secondSelected, thirdSelected};
                fourthSelected = -1;
            }
            oldThirdSelected = thirdSelected;
        });

        // Starts empty; it is filled by a third-level click or by setSelect.
        fourthBeans = new ArrayList<>();
        fourthAdapter = new OrgPickerAdapter(R.layout.item_address, fourthBeans);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
        fourthRecyclerView.setLayoutManager(linearLayoutManager3);
        fourthRecyclerView.setAdapter(fourthAdapter);
        // Level four has no page below it, so a click only renames title 3, moves the status flag
        // within fourthBeans, and sets areaPositions to the full four-index path. The old flag is
        // cleared through fourthBeans, so oldFourthSelected has to index the list now shown, which
        // holds because a changed third item resets it to -1.
        fourthAdapter.setOnItemClickListener((adapter, view, position) -> {
            strings.set(3, fourthBeans.get(position).getOrgName());
            //刷新viewpage
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            //第四级,记录位置
            fourthBeans.get(position).setStatus(true);
            fourthSelected = position;
            if (oldFourthSelected != -1 && oldFourthSelected != position) {
                //清除之前的选择的状态
                fourthBeans.get(oldFourthSelected).setStatus(false);
            }
            fourthAdapter.notifyDataSetChanged();
            areaPositions = new int[]{firstSelected, secondSelected, thirdSelected, fourthSelected};
            oldFourthSelected = fourthSelected;
        });

        //viewpage选择显示
        tabLayout.setupWithViewPager(viewPager);

        // Applies the constructor's path; a null path shows only the first page under the
        // placeholder title.
        setSelect(areaPositions);
    }

    /**
     * Index of the chosen item on each level, -1 for none; confirm builds areaPositions from
     * these.
     */
    private int firstSelected = -1;
    private int secondSelected = -1;
    private int thirdSelected = -1;
    private int fourthSelected = -1;

    /**
     * Indices chosen by the previous click at each level. Clicks compare against them to tell a
     * repeat from a change, and use them to reach and clear the flags of a replaced path.
     */
    private int oldFirstSelected = -1;
    private int oldSecondSelected = -1;
    private int oldThirdSelected = -1;
    private int oldFourthSelected = -1;

    /**
     * Builds titles, flags and level lists from an index path of length one to four, or null for
     * none; any other length changes nothing. Titles are appended, not replaced, so strings has to
     * be empty beforehand, as it is on the call at the end of onCreateView. Passing an int[]
     * variable hands the array itself to value, so a null array arrives as value == null.
     */
    public void setSelect(int... value) {
        if (value == null) {
            firstSelected = -1;
            secondSelected = -1;
            thirdSelected = -1;
            fourthSelected = -1;
            // Only the placeholder title, so a single page, the root list, is shown and selected.
            strings.add("请选择");
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(0).select();
            //清除之前的选择的状态
            if (firstSelected != -1) {
                firstBeans.get(firstSelected).setStatus(false);
            }
            if (secondSelected != -1) {
                //二级清除选择
                firstBeans.get(firstSelected).getOrgList().get(secondSelected).setStatus(false);
            }
            if (thirdSelected != -1) {
                //三级清除选择
                firstBeans.get(firstSelected).getOrgList().get(secondSelected).getOrgList().get(thirdSelected).setStatus(false);
            }
            if (fourthSelected != -1) {
                //四级清除选择
                firstBeans.get(firstSelected).getOrgList().get(secondSelected).getOrgList().get(thirdSelected).getOrgList().get(fourthSelected).setStatus(false);
            }
            //二、三、四级清除数据
            secondBeans.clear();
            thirdBeans.clear();
            fourthBeans.clear();
            // Redraws every page so the emptied lists and cleared flags show.
            firstAdapter.notifyDataSetChanged();
            secondAdapter.notifyDataSetChanged();
            thirdAdapter.notifyDataSetChanged();
            fourthAdapter.notifyDataSetChanged();
        } else {
            // Example: {0, 2, 1, 3} yields four titles, the fourth tab selected, status true on
            // the four nodes along the path, and pages two to four holding the children along it.
            // Each index must be valid at its level or get throws.
            if (value.length == 4) {
                tvConfirm.setEnabled(true);
                firstSelected = value[0];
                secondSelected = value[1];
                thirdSelected = value[2];
                fourthSelected = value[3];
                strings.add(firstBeans.get(value[0]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList().get(value[3]).getOrgName());

                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                // Tab indices start at zero, so value.length - 1 is the deepest chosen level.
                tabLayout.getTabAt(value.length - 1).select();
                //清除之前的选择的状态
                if (firstSelected != -1) {
                    firstBeans.get(firstSelected).setStatus(false);
                }
                if (secondSelected != -1) {
                    //二级清除选择
                    firstBeans.get(firstSelected).getOrgList().get(secondSelected).setStatus(false);
                }
                if (thirdSelected != -1) {
                    //三级清除选择
                    firstBeans.get(firstSelected).getOrgList().get(secondSelected).getOrgList().get(thirdSelected).setStatus(false);
                }
                firstBeans.get(value[0]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList().get(value[3]).setStatus(true);
                // Each level list is cleared before filling, so it holds only the children of the
                // node chosen above it.
                secondBeans.clear();
                secondBeans.addAll(firstBeans.get(value[0]).getOrgList());
                thirdBeans.clear();
                thirdBeans.addAll(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList());
                fourthBeans.clear();
                fourthBeans.addAll(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList());
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                // Stored as previous indices so that the next click compares against this path and
                // can clear these flags.
                oldFirstSelected = value[0];
                oldSecondSelected = value[1];
                oldThirdSelected = value[2];
                oldFourthSelected = value[3];
                //滚动到已选中的条目
                fourthRecyclerView.scrollToPosition(oldFourthSelected != -1 ? oldFourthSelected : 0);
            } else if (value.length == 3) {
                tvConfirm.setEnabled(true);
                firstSelected = value[0];
                secondSelected = value[1];
                thirdSelected = value[2];
                fourthSelected = -1;
                strings.add(firstBeans.get(value[0]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgName());
                // A third node with children adds a placeholder fourth title, so a fourth page is
                // available for a choice while the third tab stays selected.
                if (firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList().size() > 0) {
                    strings.add("请选择");
                }

                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(value.length - 1).select();
                //清除之前的选择的状态
                if (firstSelected != -1) {
                    firstBeans.get(firstSelected).setStatus(false);
                }
                if (secondSelected != -1) {
                    //二级清除选择
                    firstBeans.get(firstSelected).getOrgList().get(secondSelected).setStatus(false);
                }
                firstBeans.get(value[0]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).setStatus(true);
                secondBeans.clear();
                secondBeans.addAll(firstBeans.get(value[0]).getOrgList());
                thirdBeans.clear();
                thirdBeans.addAll(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList());
                // fourthBeans is replaced only when there are children; otherwise it keeps what it
                // held.
                if (firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList().size() > 0) {
                    fourthBeans.clear();
                    fourthBeans.addAll(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().get(value[2]).getOrgList());
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                fourthAdapter.notifyDataSetChanged();
                oldFirstSelected = value[0];
                oldSecondSelected = value[1];
                oldThirdSelected = value[2];
                // No fourth choice exists yet, so a later fourth-level click has no old flag to
                // clear.
                oldFourthSelected = -1;
                //滚动到已选中的条目
                thirdRecyclerView.scrollToPosition(oldThirdSelected != -1 ? oldThirdSelected : 0);
            } else if (value.length == 2) {
                tvConfirm.setEnabled(true);
                firstSelected = value[0];
                secondSelected = value[1];
                thirdSelected = -1;
                fourthSelected = -1;
                strings.add(firstBeans.get(value[0]).getOrgName());
                strings.add(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgName());
                // Same placeholder rule one level up: children under the second node add a third
                // page.
                if (firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().size() > 0) {
                    strings.add("请选择");
                }
                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(value.length - 1).select();
                //清除之前的选择的状态
                firstBeans.get(firstSelected).setStatus(false);
                firstBeans.get(firstSelected).getOrgList().get(secondSelected).setStatus(false);
                firstBeans.get(value[0]).setStatus(true);
                firstBeans.get(value[0]).getOrgList().get(value[1]).setStatus(true);
                secondBeans.clear();
                secondBeans.addAll(firstBeans.get(value[0]).getOrgList());
                if (firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList().size() > 0) {
                    thirdBeans.clear();
                    thirdBeans.addAll(firstBeans.get(value[0]).getOrgList().get(value[1]).getOrgList());
                }
                // fourthBeans is not touched in this branch, so its adapter is not notified.
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                thirdAdapter.notifyDataSetChanged();
                oldFirstSelected = value[0];
                oldSecondSelected = value[1];
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                //滚动到已选中的条目
                secondRecyclerView.scrollToPosition(oldSecondSelected != -1 ? oldSecondSelected : 0);
            } else if (value.length == 1) {
                tvConfirm.setEnabled(true);
                firstSelected = value[0];
                secondSelected = -1;
                thirdSelected = -1;
                fourthSelected = -1;
                strings.add(firstBeans.get(value[0]).getOrgName());
                // A root with children gets a placeholder second title; for example, {2} with
                // children yields the name of item 2 plus 请选择, so there are two pages and the
                // first is selected.
                if (firstBeans.get(value[0]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().size() > 0) {
                    strings.add("请选择");
                }
                //刷新viewpage
                tabLayout.setupWithViewPager(viewPager);
                viewPagerAdapter.notifyDataSetChanged();
                tabLayout.getTabAt(value.length - 1).select();
                firstBeans.get(firstSelected).setStatus(false);
                firstBeans.get(value[0]).setStatus(true);
                if (firstBeans.get(value[0]).getOrgList() != null && firstBeans.get(value[0]).getOrgList().size() > 0) {
                    secondBeans.clear();
                    secondBeans.addAll(firstBeans.get(value[0]).getOrgList());
                }
                firstAdapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                oldFirstSelected = value[0];
                oldSecondSelected = -1;
                oldThirdSelected = -1;
                oldFourthSelected = -1;
                //滚动到已选中的条目
                firstRecyclerView.scrollToPosition(oldFirstSelected != -1 ? oldFirstSelected : 0);
            }
        }

    }


    @Override
    public int layout() {
        return R.layout.pager_org_pickerview;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Serves the four prebuilt page views instead of creating new ones. getCount follows strings,
     * so only the first strings.size() levels can be reached, and position p maps to views.get(p).
     * A view is its own key, so isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private View mCurrentView;

        /**
         * Null until setPrimaryItem first runs.
         */
        public View getCurrentView() {
            return mCurrentView;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * Tab labels come from strings; setupWithViewPager reads them when it builds the tabs.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        /**
         * Records the page in view; confirm reads it through getCurrentView to work out the depth.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentView = views.get(position);
        }

        /**
         * Only detaches the view. It stays in views, and instantiateItem adds it again when the
         * page returns.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }
    }

}
