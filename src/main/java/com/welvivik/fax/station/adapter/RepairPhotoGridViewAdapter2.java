/*
 * Fills a grid with repair photos from a list of TSRepairPhotosInfo, and Glide loads each
 * picture's bytes from DB4Repair by photo ID on every bind. While isFull is false, the last cell
 * is an add-photo slot with no delete button, and getCameraPicRes picks its icon from isRepair,
 * type and position. Other cells get a delete button that opens a confirmation dialog. After a
 * successful database delete the entry leaves the list, and if the grid was full a placeholder is
 * appended so an add slot returns.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.bumptech.glide.Glide;
import com.dralafen.DB4Repair;
import com.common.ui.CustomDialog;

import java.util.ArrayList;

public class RepairPhotoGridViewAdapter2 extends BaseAdapter {

    private static final String TAG = "GridViewAdapter";
    private Context context;
    /**
     * Held by reference to the list given to the constructor or to update, so removals in the
     * delete dialog change the caller's list too.
     */
    private ArrayList<TSRepairPhotosInfo> datas = new ArrayList<TSRepairPhotosInfo>();
    /**
     * False means the last entry in datas is the add-photo placeholder rather than a real photo.
     */
    private boolean isFull;
    /**
     * 是否来自维修
     */
    private boolean isRepair = false;
    /**
     * Picks the icon set for the add slot, where 100 selects the screenshot icons. It is read only
     * when isRepair is true.
     */
    private int type = 0;

    public RepairPhotoGridViewAdapter2(Context context, ArrayList<TSRepairPhotosInfo> photos) {
        this.context = context;
        this.datas = photos == null ? new ArrayList<>() : photos;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public boolean isFull() {
        return this.isFull;
    }


    public void update(ArrayList<TSRepairPhotosInfo> photos) {
        // A null argument becomes an empty list, so getCount never sees null.
        this.datas = photos == null ? new ArrayList<TSRepairPhotosInfo>() : photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public TSRepairPhotosInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given, and MyViewHolder.getHolder keeps its views
        // in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_upload_img, null);
        }
        MyViewHolder holder = MyViewHolder.getHolder(convertView);
        final TSRepairPhotosInfo data = datas.get(position);
        // A null entry shows the audio icon. Otherwise the image bytes come from DB4Repair by
        // photo ID on every bind; if there is no row or no data, the image view is cleared.
        if (data == null) {
            Glide.with(context).load(R.drawable.icon_audio).into(holder.image);
        } else {
            TSRepairPhotosInfo dbPhotoInfo = DB4Repair.getInstance().getPhotoById(data.getPhotoID());
            if (dbPhotoInfo != null && dbPhotoInfo.getPhotoData() != null) {
                Glide.with(context).asBitmap().load(dbPhotoInfo.getPhotoData()).into(holder.image);
            } else {
                Glide.with(context).clear(holder.image);
            }
        }

        // In the same bind, the add slot's icon is both requested through Glide and decoded and
        // set directly on the image view.
        if (!isFull && position == datas.size() - 1) {
            int resId = getCameraPicRes(type, position);
            Glide.with(context).load(resId).into(holder.image);

            Bitmap photo = BitmapFactory.decodeResource(context.getResources(), resId);
            holder.image.setImageBitmap(photo);
            LogUtils.log("xxxxxx", "隐藏删除按钮 adapter:" + "position" + position);
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog(position, data);
                }
            });
        }
        // Runs after the branch above and can overrule it. An entry with type code P025 hides
        // delete unless getIsSubmit equals "0", and a null isSubmit counts as not "0". Entries
        // with any other non-empty code show it.
        if (data != null && !TextUtils.isEmpty(data.getPhotoTypeCode())) {
            if (data.getPhotoTypeCode().equals("P025") && !TextUtils.equals(data.getIsSubmit(), "0")) {
                holder.deleteImage.setVisibility(View.GONE);
            } else {
                holder.deleteImage.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * The icon number counts down with the position. When isRepair is false, positions 0 to 3 give
     * ic_add_4 to ic_add_1. In repair mode, positions 0 to 7 give numbers 8 down to 1, so position
     * 2 with type 100 gives icon_screenshot_6. Later positions fall back to the generic add image.
     * The type argument shadows the field.
     */
    private int getCameraPicRes(int type, int position) {

        if (!isRepair) {
            if (position == 0) {
                return R.drawable.ic_add_4;
            } else if (position == 1) {
                return R.drawable.ic_add_3;
            } else if (position == 2) {
                return R.drawable.ic_add_2;
            } else if (position == 3) {
                return R.drawable.ic_add_1;
            } else {
                return R.drawable.icon_add_image;
            }

        }

        if (type == 100) {//截屏
            if (position == 0) {
                return R.drawable.icon_screenshot_8;
            } else if (position == 1) {
                return R.drawable.icon_screenshot_7;
            } else if (position == 2) {
                return R.drawable.icon_screenshot_6;
            } else if (position == 3) {
                return R.drawable.icon_screenshot_5;
            } else if (position == 4) {
                return R.drawable.icon_screenshot_4;
            } else if (position == 5) {
                return R.drawable.icon_screenshot_3;
            } else if (position == 6) {
                return R.drawable.icon_screenshot_2;
            } else if (position == 7) {
                return R.drawable.icon_screenshot_1;
            } else {
                return R.drawable.icon_add_image;
            }
        } else {
            if (position == 0) {
                return R.drawable.icon_add_8;
            } else if (position == 1) {
                return R.drawable.icon_add_7;
            } else if (position == 2) {
                return R.drawable.icon_add_6;
            } else if (position == 3) {
                return R.drawable.icon_add_5;
            } else if (position == 4) {
                return R.drawable.icon_add_4;
            } else if (position == 5) {
                return R.drawable.icon_add_3;
            } else if (position == 6) {
                return R.drawable.icon_add_2;
            } else if (position == 7) {
                return R.drawable.icon_add_1;
            } else {
                return R.drawable.icon_add_image;
            }
        }
    }


    /**
     * Nothing changes until the user confirms. The list is touched only when the database delete
     * reports success, so a failed delete leaves the grid as it was and shows a toast.
     */
    private void alertDialog(final int position, final TSRepairPhotosInfo photoInfo) {
        CustomDialog dialog = new CustomDialog(context, "确认删除该图片?", "确认", "取消");
        dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
            @Override
            public void dialogPositiveListener() {
                boolean deleteResult = DB4Repair.getInstance().deletePhotoById(photoInfo.getPhotoID());
                LogUtils.log("DBTEST","删除数据库");
                if (deleteResult) {
                    LogUtils.log("DBTEST","删除数据库成功");
                    /**
                     * 删除成功了
                     */
                    datas.remove(position);

                    // A full grid had no add slot. The new entry with photo index 2000 becomes the
                    // last item and is drawn as the add slot once isFull is cleared below.
                    if (isFull) {
                        TSRepairPhotosInfo p = new TSRepairPhotosInfo();
                        p.setPhotoIndex(2000);
                        datas.add(p);//添加占位符
                    }
                    notifyDataSetChanged();
                    isFull = false;
                } else {
                    /**
                     * 删除失败了
                     */
                    ToastUtils.showToast(context, "删除图片失败，请重试");
                }
            }

            @Override
            public void dialogNegativeListener() {
            }
        });
        dialog.showDialog();
    }


    public boolean isRepair() {
        return isRepair;
    }

    public void setRepair(boolean repair) {
        isRepair = repair;
    }

    public void setType(int type) {
        this.type = type;
    }

    static class MyViewHolder {
        private ImageView image;
        private ImageView deleteImage;

        private MyViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_image);
            deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
        }

        /**
         * Creates a holder on a view's first use and stores it as the tag, and later calls on the
         * same view return that holder.
         */
        public static MyViewHolder getHolder(View view) {
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder == null) {
                holder = new MyViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
