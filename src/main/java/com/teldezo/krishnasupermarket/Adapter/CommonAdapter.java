/*
 * Binds a list of ProductsPO objects into product cards for a RecyclerView. Each card is sized by
 * the `from` mode and shows its price with stored currency affixes, a wishlist heart, a cart
 * marker and a 0–5 star rating. Tapping a card opens ProductFullView, while the heart and
 * add-to-cart buttons call the store backend through one VolleyService. That service's listener,
 * built by VolleyCallBack20, routes each reply by request type. Successful wishlist and cart
 * changes trigger a fresh fetch, whose result is broadcast as sticky EventBus events for other
 * screens. The shared carts and f_vals flags let only one cart request and one wishlist request
 * from this adapter run at a time, and each flag is released when its reply or error arrives.
 */
package com.teldezo.krishnasupermarket.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.teldezo.krishnasupermarket.Common.Appconstatants;
import com.teldezo.krishnasupermarket.Common.DBController;
import com.teldezo.krishnasupermarket.Common.LoggerManager;
import com.teldezo.krishnasupermarket.EventBus.UpdateCartCount;
import com.teldezo.krishnasupermarket.EventBus.UpdateCartItem;
import com.teldezo.krishnasupermarket.EventBus.UpdateTotalAmount;
import com.teldezo.krishnasupermarket.EventBus.UpdateWishlistItem;
import com.teldezo.krishnasupermarket.Login;
import com.teldezo.krishnasupermarket.POJO.ProductsPO;
import com.teldezo.krishnasupermarket.ProductFullView;
import com.teldezo.krishnasupermarket.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stutzen.co.network.OnResponseListener;
import stutzen.co.network.VolleyService;

/**
 * Keeps the caller's list reference rather than a copy, so wish_list flags set here change the
 * same ProductsPO objects the caller holds.
 */
public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<ProductsPO> items;
    Context context;
    /**
     * Prefix and suffix text placed around every price. They are read once from DBController in
     * the constructor, so a later change in the database only shows in a newly built adapter.
     */
    String cur_left = "", cur_right = "";
    DBController dbController;
    private VolleyService volleyService;
    private OnResponseListener responseListener;
    /**
     * from picks the card layout: 1 and 3 give fixed-width cards with a leading spacer, and any
     * other value gives a full-width card.
     */
    int wish, cart, from;
    /**
     * pDialog covers a cart add, pDialog1 a wishlist add and pDialog2 a wishlist delete. Each is
     * replaced by a new non-cancelable dialog per request and dismissed by the matching reply or
     * error handler.
     */
    private ProgressDialog pDialog, pDialog1, pDialog2;
    /**
     * Product id of the most recent cart or wishlist request. It builds the wishlist endpoint
     * paths and is included in crash reports, so it reflects the latest tap, not necessarily the
     * request being answered.
     */
    private String url;
    // block repeated taps while a cart or wishlist request is pending
    Boolean carts = true, f_vals = true;

    /**
     * Loads the price affixes and currency code from the local database before any row is bound,
     * because onBindViewHolder and every request read them.
     */
    public CommonAdapter(Context context, ArrayList<ProductsPO> pos, int from, int cart, int wish) {
        inflater = LayoutInflater.from(context);
        this.items = pos;
        this.context = context;
        this.from = from;
        this.wish = wish;
        dbController = new DBController(context);
        cur_left = dbController.get_cur_Left();
        cur_right = dbController.get_cur_Right();
        // Appconstatants.CUR is a static field, so this currency code is what every later request
        // in the app sends, not only this adapter's.
        Appconstatants.CUR = dbController.getCurCode();
        this.cart = cart;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same featured_item2 layout; the per-mode sizing is applied in
        // onBindViewHolder each time a row is bound.
        View view = inflater.inflate(R.layout.featured_item2, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Mode 1 makes a 134dp-wide card whose image box is 134dp tall with a 10dp end margin. The
        // poss spacer shows only before the first card, giving the row a leading gap.
        if (from == 1) {
            // The casts to LinearLayout.LayoutParams hold only while items_bg and image_lay sit
            // inside LinearLayouts in featured_item2; otherwise they throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.items_bg.getLayoutParams();
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.dp134);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (position == 0) {
                holder.poss.setVisibility(View.VISIBLE);
            } else {
                holder.poss.setVisibility(View.GONE);
            }
            layoutParams.setMarginEnd((int) context.getResources().getDimension(R.dimen.dp10));
            holder.items_bg.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams image_params = (LinearLayout.LayoutParams) holder.image_lay.getLayoutParams();
            image_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            image_params.height = (int) context.getResources().getDimension(R.dimen.dp134);
            holder.image_lay.setLayoutParams(image_params);
        } else if (from == 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.items_bg.getLayoutParams();
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.dp150);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (position == 0) {
                // Only mode 3 forces the leading spacer to 10dp wide; mode 1 keeps whatever width
                // the layout gives it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp10), ViewGroup.LayoutParams.MATCH_PARENT);
                holder.poss.setVisibility(View.VISIBLE);
                holder.poss.setLayoutParams(params);
            } else {
                holder.poss.setVisibility(View.GONE);
            }
            layoutParams.setMarginEnd((int) context.getResources().getDimension(R.dimen.dp10));
            holder.items_bg.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams image_params = (LinearLayout.LayoutParams) holder.image_lay.getLayoutParams();
            image_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            image_params.height = (int) context.getResources().getDimension(R.dimen.dp150);
            holder.image_lay.setLayoutParams(image_params);
        } else {
            // Any other mode replaces the card's params with new full-width RecyclerView params
            // and a 10dp top margin, so the card spans the list's width.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart((int) context.getResources().getDimension(R.dimen.dp12));
            layoutParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp10), 0, 0);
            holder.product.setLayoutParams(layoutParams);

            // Deferred with post so it runs after the card is measured, because getWidth returns 0
            // before layout. The image height is width minus 12 pixels: a 300px card gets a
            // 288px-tall image, close to square.
            holder.product.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("TEST", "Layout_width : " + holder.product.getWidth());
                    int product_width = holder.product.getWidth();
                    int fine_width = product_width - 12;
                    FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fine_width);
                    holder.p_img.setLayoutParams(parms);

                }

            });
        }

        // Bold is set on every bind, so a recycled row always gets it even if something else
        // changed the typeface.
        holder.p_price.setTypeface(holder.p_price.getTypeface(), Typeface.BOLD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Names may contain HTML entities or tags. The two-argument fromHtml exists only from
            // API 24 (N), so older devices use the one-argument form.
            holder.product_name.setText(Html.fromHtml(items.get(position).getProduct_name(), Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            holder.product_name.setText(Html.fromHtml(items.get(position).getProduct_name()));// or for older api
        }

        // An offer rate above zero means a discount. p_price then shows the offer and orginal
        // shows the original price with its own affixes; for example, offer 80.5 and original 100
        // show "80.50" and "100.00".
        if (items.get(position).getProd_offer_rate() > 0) {
            holder.or_cur_right.setText(cur_right);
            holder.or_cur_left.setText(cur_left);
            holder.sp_cur_right.setText(cur_right);
            holder.sp_cur_left.setText(cur_left);
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language,
            // and %.2f always prints two decimals.
            holder.p_price.setText(String.format(Locale.ENGLISH, "%.2f", items.get(position).getProd_offer_rate()));
            holder.orginal.setText(String.format(Locale.ENGLISH, "%.2f", items.get(position).getProd_original_rate()));
        } else {
            holder.sp_cur_right.setText(cur_right);
            holder.sp_cur_left.setText(cur_left);
            holder.or_cur_right.setText("");
            holder.or_cur_left.setText("");
            holder.p_price.setText(String.format(Locale.ENGLISH,"%.2f",items.get(position).getProd_original_rate()));
            holder.orginal.setText("");
        }

        // A null or empty URL loads the placeholder resource itself, so a recycled row never keeps
        // the image of the product it showed before.
        if (items.get(position).getProducturl() != null && items.get(position).getProducturl().length() != 0) {
            Picasso.get().load(items.get(position).getProducturl()).placeholder(R.mipmap.place_holder).into(holder.p_img);
        } else {
            Picasso.get().load(R.mipmap.place_holder).placeholder(R.mipmap.place_holder).into(holder.p_img);
        }
        // The weight label is hidden for null and for the two zero spellings "0.00000000" and
        // "0.00kg", compared ignoring case. Any other text, such as "500g", is shown.
        if (items.get(position).getWeight() != null && !items.get(position).getWeight().equalsIgnoreCase("0.00000000") && !items.get(position).getWeight().equalsIgnoreCase("0.00kg")) {
            holder.grms.setVisibility(View.VISIBLE);
        } else {
            holder.grms.setVisibility(View.GONE);
        }
        // The text is set even when the label is hidden. The "" + concatenation turns a null
        // weight into the text "null", which the check above keeps hidden.
        holder.grms.setText("" + items.get(position).getWeight());

        holder.manufact.setText("" + items.get(position).getManufact());
        holder.manufact.setVisibility(View.VISIBLE);
        // The heart icons mirror the wish_list flag. The fav click handler later reads un_like's
        // visibility to decide between add and remove, so these two views must stay exclusive.
        if (items.get(position).isWish_list()) {
            holder.like.setVisibility(View.VISIBLE);
            holder.un_like.setVisibility(View.GONE);
        } else {
            holder.un_like.setVisibility(View.VISIBLE);
            holder.like.setVisibility(View.GONE);
        }
        // The cart markers only reflect isCart_list; adding to the cart from this adapter does not
        // change that flag.
        if (items.get(position).isCart_list()) {
            holder.cart_like.setVisibility(View.VISIBLE);
            holder.cart_unlike.setVisibility(View.GONE);
        } else {
            holder.cart_unlike.setVisibility(View.VISIBLE);
            holder.cart_like.setVisibility(View.GONE);
        }

        // A card tap opens ProductFullView with the product id and image URL and a shared-element
        // transition on p_img named by R.string.fade. The cast requires context to be an Activity.
        holder.items_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductFullView.class);
                // The listener captures the position of this bind, so the tap reads whatever item
                // is at that index in the list when it fires.
                Log.i("tag", "product_id" + items.get(position).getProduct_id());
                Bundle bundle = new Bundle();
                bundle.putString("productid", "" + items.get(position).getProduct_id());
                bundle.putString("image", items.get(position).getProducturl());
                intent.putExtras(bundle);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.p_img, context.getResources().getString(R.string.fade));
                context.startActivity(intent, options.toBundle());
            }
        });

        // The listener and VolleyService are rebuilt on every bind and stored in shared fields, so
        // the most recent pair serves taps from all rows. The listener must exist first because
        // the service is created with it.
        VolleyCallBack20();
        volleyService = new VolleyService(responseListener, context);

        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user, meaning a login count above zero, can change the
                // wishlist. Otherwise Login opens with from set to 4.
                if (dbController.getLoginCount() > 0) {
                    // While f_vals is false, further heart taps on any row are ignored until a
                    // wishlist reply, error or catch block sets it back to true.
                    if (f_vals) {
                        f_vals = false;
                        // The flag is flipped and the list redrawn before the request goes out, so
                        // the heart changes at once. The server state is resynced later when the
                        // handlers reload the wishlist.
                        if (holder.un_like.getVisibility() == View.VISIBLE) {
                            items.get(position).setWish_list(true);
                            notifyDataSetChanged();
                            PostwishSaveTask(position);
                        } else {
                            items.get(position).setWish_list(false);
                            notifyDataSetChanged();
                            DeletewishTask(position);
                        }
                    }
                } else {
                    // Reset so the lock can never stay held for a user who is not logged in.
                    f_vals = true;
                    Intent intent = new Intent(context, Login.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", 4);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            }
        });

        holder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products with a non-empty option list, or with an option id other than empty or
                // "0", cannot be added directly. The user is sent to ProductFullView to choose an
                // option first; neither of these paths touches the carts lock.
                if (items.get(position).getSingleOptionPOS() != null && items.get(position).getSingleOptionPOS().size() > 0) {
                    Intent intent = new Intent(context, ProductFullView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", items.get(position).getProduct_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (items.get(position).getProduct_option_id() != null && !items.get(position).getProduct_option_id().equalsIgnoreCase("") && !items.get(position).getProduct_option_id().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(context, ProductFullView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productid", items.get(position).getProduct_id());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (carts) {
                    carts = false;
                    // A quantity above zero posts the add request; zero or less releases the lock
                    // and shows the out-of-stock toast without contacting the server.
                    if (items.get(position).getQty() > 0) {
                        PostCartSaveTask(position);
                    } else {
                        carts = true;
                        Toast.makeText(context, context.getResources().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A rating n fills the first n of five stars, and every star is set on each bind so
        // recycled rows are fully overwritten. For example, p_rate 3 fills r1 to r3 and empties r4
        // and r5. Values outside 0 to 5 show all stars empty.
        if (items.get(position).getP_rate() == 0) {
            holder.r1.setImageResource(R.mipmap.un_fill);
            holder.r2.setImageResource(R.mipmap.un_fill);
            holder.r3.setImageResource(R.mipmap.un_fill);
            holder.r4.setImageResource(R.mipmap.un_fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        } else if (items.get(position).getP_rate() == 1) {
            holder.r1.setImageResource(R.mipmap.fill);
            holder.r2.setImageResource(R.mipmap.un_fill);
            holder.r3.setImageResource(R.mipmap.un_fill);
            holder.r4.setImageResource(R.mipmap.un_fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        } else if (items.get(position).getP_rate() == 2) {
            holder.r1.setImageResource(R.mipmap.fill);
            holder.r2.setImageResource(R.mipmap.fill);
            holder.r3.setImageResource(R.mipmap.un_fill);
            holder.r4.setImageResource(R.mipmap.un_fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        } else if (items.get(position).getP_rate() == 3) {
            holder.r1.setImageResource(R.mipmap.fill);
            holder.r2.setImageResource(R.mipmap.fill);
            holder.r3.setImageResource(R.mipmap.fill);
            holder.r4.setImageResource(R.mipmap.un_fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        } else if (items.get(position).getP_rate() == 4) {
            holder.r1.setImageResource(R.mipmap.fill);
            holder.r2.setImageResource(R.mipmap.fill);
            holder.r3.setImageResource(R.mipmap.fill);
            holder.r4.setImageResource(R.mipmap.fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        } else if (items.get(position).getP_rate() == 5) {
            holder.r1.setImageResource(R.mipmap.fill);
            holder.r2.setImageResource(R.mipmap.fill);
            holder.r3.setImageResource(R.mipmap.fill);
            holder.r4.setImageResource(R.mipmap.fill);
            holder.r5.setImageResource(R.mipmap.fill);
        } else {
            holder.r1.setImageResource(R.mipmap.un_fill);
            holder.r2.setImageResource(R.mipmap.un_fill);
            holder.r3.setImageResource(R.mipmap.un_fill);
            holder.r4.setImageResource(R.mipmap.un_fill);
            holder.r5.setImageResource(R.mipmap.un_fill);
        }
    }

    @Override
    public int getItemCount() {
        // Follows the caller's list directly, so the caller must notify the adapter after changing
        // that list's size.
        return items.size();
    }

    /**
     * Caches the views of featured_item2. Note that manufact is bound from prod_name1 and poss
     * from the pos view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView product_name, p_price, sp_cur_left, sp_cur_right, or_cur_left, or_cur_right, orginal, grms, manufact;
        ImageView p_img, like, r1, r2, r3, r4, r5, un_like, cart_like, cart_unlike;
        LinearLayout background, items_bg, product, add_to_cart, fav, poss;
        private final FrameLayout image_lay;

        public MyViewHolder(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.prod_name);
            p_img = itemView.findViewById(R.id.prod_img);
            p_price = itemView.findViewById(R.id.prod_price);
            like = itemView.findViewById(R.id.like);
            un_like = itemView.findViewById(R.id.unlike);
            fav = itemView.findViewById(R.id.fav);
            items_bg = itemView.findViewById(R.id.items_bg);
            product = itemView.findViewById(R.id.product);
            add_to_cart = itemView.findViewById(R.id.add_to_cart);
            background = itemView.findViewById(R.id.background);
            orginal = itemView.findViewById(R.id.orginal);
            r1 = itemView.findViewById(R.id.r1);
            r2 = itemView.findViewById(R.id.r2);
            r3 = itemView.findViewById(R.id.r3);
            r4 = itemView.findViewById(R.id.r4);
            r5 = itemView.findViewById(R.id.r5);
            sp_cur_left = itemView.findViewById(R.id.sp_cur_left);
            sp_cur_right = itemView.findViewById(R.id.sp_cur_right);
            or_cur_left = itemView.findViewById(R.id.or_cur_left);
            or_cur_right = itemView.findViewById(R.id.or_cur_right);
            cart_like = itemView.findViewById(R.id.cart_like);
            cart_unlike = itemView.findViewById(R.id.cart_unlike);
            grms = itemView.findViewById(R.id.grms);
            manufact = itemView.findViewById(R.id.prod_name1);
            poss = itemView.findViewById(R.id.pos);
            image_lay = itemView.findViewById(R.id.image_lay);
        }
    }

    /**
     * Asks for the current cart; the reply comes back as a string tagged GetCart and is handled by
     * GetCartResponse. Session, header and language values come from Appconstatants.
     */
    private void GetCartTask() {
        volleyService.getDataVolleyString(context.getResources().getString(R.string.GetCart), Appconstatants.cart_api, Appconstatants.sessiondata, Appconstatants.key, Appconstatants.key1, Appconstatants.value, Appconstatants.Lang, Appconstatants.CUR);
    }

    /**
     * Asks for the wishlist; the string reply tagged GetWishList goes to GetwishResponse, which
     * broadcasts it.
     */
    private void GetWishListTask() {
        volleyService.getDataVolleyString(context.getResources().getString(R.string.GetWishList), Appconstatants.Wishlist_Get, Appconstatants.sessiondata, Appconstatants.key, Appconstatants.key1, Appconstatants.value, Appconstatants.Lang, Appconstatants.CUR);
    }

    /**
     * Shows a blocking dialog, then posts {"product_id": id, "quantity": "1", "option": {}}, so
     * every tap adds exactly one unit with the quantity sent as a string. The catch releases carts
     * so later taps still work.
     */
    private void PostCartSaveTask(int position) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.loading_wait));
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            url = items.get(position).getProduct_id();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", url);
            jsonObject.put("quantity", "1");
            JSONObject option = new JSONObject();
            // An empty option object is enough because this path is only reached for products with
            // no options.
            jsonObject.put("option", option);
            Log.d("Cart_input", "" + jsonObject.toString());
            Log.d("Cart_url_insert", "" + Appconstatants.sessiondata);
            // The JSON reply is tagged PostCartSave and handled by notifySuccess_Jsonobject or
            // notifyError, both of which release carts.
            volleyService.postDataVolleyJson(context.getResources().getString(R.string.PostCartSave), Appconstatants.cart_api, jsonObject, Appconstatants.sessiondata, Appconstatants.key, Appconstatants.key1, Appconstatants.value, Appconstatants.Lang, Appconstatants.CUR);

        } catch (Exception e) {
            e.printStackTrace();
            carts = true;
            Log.i("catch", "PostCartSaveCatch20--> " + e.getMessage());
        }
    }

    /**
     * Adds to the wishlist by appending the product id to the WishList_Add path with no body. The
     * string reply is tagged PostWishListAdd.
     */
    private void PostwishSaveTask(int position) {
        pDialog1 = new ProgressDialog(context);
        pDialog1.setMessage(context.getResources().getString(R.string.loading_wait));
        pDialog1.setCancelable(false);
        pDialog1.show();
        try {
            url = items.get(position).getProduct_id();
            volleyService.postDataVolleyString(context.getResources().getString(R.string.PostWishListAdd), Appconstatants.WishList_Add +
                    url, Appconstatants.sessiondata, Appconstatants.key, Appconstatants.key1, Appconstatants.value, Appconstatants.Lang, Appconstatants.CUR);
        } catch (Exception e) {
            e.printStackTrace();
            f_vals = true;
            Log.i("catch", "PostWishListAdd--> " + e.getMessage());
        }
    }

    /**
     * Removes from the wishlist with a DELETE to the same id-suffixed path used for adding, with a
     * null body. The JSON reply is tagged DeleteWishList.
     */
    private void DeletewishTask(int position) {
        pDialog2 = new ProgressDialog(context);
        pDialog2.setMessage(context.getResources().getString(R.string.loading_wait));
        pDialog2.setCancelable(false);
        pDialog2.show();
        try {
            url = items.get(position).getProduct_id();
            volleyService.DeleteDataVolleyJson(context.getResources().getString(R.string.DeleteWishList), Appconstatants.WishList_Add + url, null, Appconstatants.sessiondata, Appconstatants.key, Appconstatants.key1, Appconstatants.value, Appconstatants.Lang, Appconstatants.CUR);
        } catch (Exception e) {
            e.printStackTrace();
            f_vals = true;
            Log.i("catch", "PostWishListAdd--> " + e.getMessage());
        }
    }

    /**
     * Builds the listener that routes each reply by comparing its request type with the resource
     * strings used when sending. A tag mismatch means the reply is silently dropped.
     */
    void VolleyCallBack20() {
        responseListener = new OnResponseListener() {
            @Override
            public void notifySuccess_String(String requestType, String response) {
                // String replies handled here are GetCart, GetWishList and PostWishListAdd. Only
                // the wishlist add releases a lock, and it does so before parsing so a parse
                // failure cannot leave it held.
                if (requestType.equals(context.getResources().getString(R.string.GetCart))) {
                    GetCartResponse(response);
                } else if (requestType.equals(context.getResources().getString(R.string.GetWishList))) {
                    GetwishResponse(response);
                } else if (requestType.equals(context.getResources().getString(R.string.PostWishListAdd))) {
                    f_vals = true;
                    PostWishSaveResponse(response);
                }
            }

            @Override
            public void notifySuccess_Jsonobject(String requestType, JSONObject response) {
                // JSON replies handled here are PostCartSave and DeleteWishList; each releases its
                // lock before its handler runs.
                if (requestType.equals(context.getResources().getString(R.string.PostCartSave))) {
                    carts = true;
                    PostCartSaveResponse(response);
                } else if (requestType.equals(context.getResources().getString(R.string.DeleteWishList))) {
                    f_vals = true;
                    DeleteWishResponse(response);
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Every error branch follows one pattern. Text containing NoConnectionError gives
                // the network toast, an error with a body goes to parseVolleyError, and anything
                // else gives the network toast.
                if (requestType.equals(context.getResources().getString(R.string.GetCart))) {
                    Log.i("error", "GetCartError20--> " + error);
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    } else if (error.networkResponse != null && error.networkResponse.data != null) {
                        parseVolleyError(error);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestType.equals(context.getResources().getString(R.string.PostCartSave))) {
                    // The lock is released and the dialog dismissed before the error is reported,
                    // so the user can tap again right away.
                    carts = true;
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.i("error", "PostCartSaveError20--> " + error);
                    if (error.toString().contains("NoConnectionError")) {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    } else if (error.networkResponse != null && error.networkResponse.data != null) {
                        parseVolleyError(error);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    }
                } else if (requestType.equals(context.getResources().getString(R.string.PostWishListAdd))) {
                    f_vals = true;
                    if (pDialog1 != null && pDialog1.isShowing()) {
                        pDialog1.dismiss();
                    }
                    Log.i("error", "PostwishSaveError20--> " + error);
                    // Without a connection, the wishlist reload is still attempted when logged in,
                    // so listeners can get the server's list again after the optimistic flip made
                    // at tap time.
                    if (error.toString().contains("NoConnectionError")) {
                        try {
                            if (dbController.getLoginCount() > 0) {
                                GetWishListTask();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + error);
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    } else if (error.networkResponse != null && error.networkResponse.data != null) {
                        parseVolleyError(error);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    }

                } else if (requestType.equals(context.getResources().getString(R.string.DeleteWishList))) {
                    f_vals = true;
                    if (pDialog2 != null && pDialog2.isShowing()) {
                        pDialog2.dismiss();
                    }
                    Log.i("error", "deletewishlistError20--> " + error);
                    // Same recovery as for a failed add: reload the wishlist when logged in, and
                    // report any exception from that attempt to LoggerManager along with the
                    // error.
                    if (error.toString().contains("NoConnectionError")) {
                        try {
                            if (dbController.getLoginCount() > 0) {
                                GetWishListTask();
                            }
                        } catch (Exception e) {
                            LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + error);
                            e.printStackTrace();
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    } else if (error.networkResponse != null && error.networkResponse.data != null) {
                        parseVolleyError(error);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void notifySuccess_String_product(String requestType, String response, TextView fil, RecyclerView li, FrameLayout li1, FrameLayout li2, FrameLayout li3, int sort) {
            }

        };
    }

    /**
     * Keeps only product_id from each wishlist entry and posts a sticky UpdateWishlistItem. An
     * empty data array posts an empty list, which tells subscribers the wishlist is clear. Nothing
     * is posted unless success is 1.
     */
    private void GetwishResponse(String response) {
        if (response != null) {
            try {
                JSONArray jsonArray = null;
                ArrayList<ProductsPO> items_po_temp = new ArrayList<>();
                JSONObject object = new JSONObject(response);
                int success = object.getInt("success");
                if (success == 1) {
                    jsonArray = object.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProductsPO item = new ProductsPO();
                            // A null product_id becomes an empty string instead of throwing, so
                            // one bad entry does not drop the whole list.
                            String product_id = jsonObject.isNull("product_id") ? "" : jsonObject.getString("product_id");
                            item.setProduct_id(product_id);
                            items_po_temp.add(item);
                        }
                    }
                    EventBus.getDefault().postSticky(new UpdateWishlistItem(items_po_temp));
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.Wishlist_Get, "" + response);
            }
        }
    }

    /**
     * Sums quantities and total_raw across cart products and posts the count, the total and the
     * item list as sticky events. For example, quantities "2" and "1" with totals 50.0 and 20.5
     * post count "3" and total 70.5.
     */
    public void GetCartResponse(String response) {
        Log.i("cart", "GetCartResponse20---> " + response);
        if (response != null) {
            try {
                double total_raw = 0;
                ArrayList<ProductsPO> items_cart_temp = new ArrayList<>();
                JSONObject object = new JSONObject(response);
                int success = object.getInt("success");
                if (success == 1) {
                    Object json = object.get("data");
                    // an empty cart comes back as an array instead of an object
                    if (json instanceof JSONArray) {
                        EventBus.getDefault().postSticky(new UpdateCartCount("0"));
                        EventBus.getDefault().postSticky(new UpdateTotalAmount(0.0));
                        EventBus.getDefault().postSticky(new UpdateCartItem(items_cart_temp));
                    } else if (json instanceof JSONObject) {
                        JSONObject data = (JSONObject) json;
                        // getString returns the JSON text of the products value, which is then
                        // parsed again as an array.
                        JSONArray jsonArray = new JSONArray(data.getString("products"));
                        int total_quantity = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ProductsPO menuItem = new ProductsPO();
                            String product_id = jsonObject.isNull("product_id") ? "" : jsonObject.getString("product_id");
                            menuItem.setProduct_id(product_id);
                            String quantity = jsonObject.isNull("quantity") ? "" : jsonObject.getString("quantity");
                            // A null quantity becomes "", which makes parseInt throw. The catch
                            // then reports the response and posts none of the three events.
                            total_quantity += Integer.parseInt(quantity);
                            String key = jsonObject.isNull("key") ? "" : jsonObject.getString("key");
                            menuItem.setKey(key);
                            // getDouble throws if total_raw is missing or non-numeric, which also
                            // aborts the whole update.
                            total_raw += jsonObject.getDouble("total_raw");
                            items_cart_temp.add(menuItem);
                        }
                        EventBus.getDefault().postSticky(new UpdateCartCount(total_quantity + ""));
                        EventBus.getDefault().postSticky(new UpdateTotalAmount(total_raw));
                        EventBus.getDefault().postSticky(new UpdateCartItem(items_cart_temp));
                    }
                } else {
                    // When success is not 1, the server's first error text is shown as a toast.
                    JSONArray errors = object.getJSONArray("error");
                    Toast.makeText(context, "" + errors.getString(0), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.cart_api, "" + response);
            }
        }
    }

    /**
     * carts was already released by the listener. On success it shows the added toast and calls
     * GetCartTask, so the count, total and item events are refreshed from the server.
     */
    public void PostCartSaveResponse(JSONObject response) {
        if (pDialog != null) {
            pDialog.dismiss();
        }
        Log.i("cartsave", "PostCartResponse20-->  " + response);
        if (response != null) {
            try {
                int success = response.getInt("success");
                if (success == 1) {
                    Toast.makeText(context, context.getResources().getString(R.string.cart_Add_text), Toast.LENGTH_SHORT).show();
                    GetCartTask();
                } else {
                    JSONArray jsonArray = response.getJSONArray("error");
                    String errors = jsonArray.getString(0);
                    Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.cart_api, "" + response);
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whether the add succeeds, fails, cannot be parsed or returns null, the wishlist is reloaded
     * when logged in, so subscribers get the server's list. Each reload has its own try, so a
     * reload failure is reported without stopping the toast.
     */
    public void PostWishSaveResponse(String response) {
        if (pDialog1 != null && pDialog1.isShowing()) {
            pDialog1.dismiss();
        }
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                int success = object.getInt("success");
                if (success == 1) {
                    try {
                        if (dbController.getLoginCount() > 0) {
                            GetWishListTask();
                        }
                        Toast.makeText(context, R.string.wish_add, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                    }
                } else {
                    // The error array is read before the reload so a missing error key jumps
                    // straight to the outer catch, which reloads instead.
                    JSONArray jsonArray = object.getJSONArray("error");
                    try {
                        if (dbController.getLoginCount() > 0) {
                            GetWishListTask();
                        }
                    } catch (Exception e) {
                        LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "" + jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                try {
                    if (dbController.getLoginCount() > 0) {
                        GetWishListTask();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LoggerManager.reportCrash(e1, Appconstatants.WishList_Add + url, "" + response);
                }
            }
        } else {
            try {
                if (dbController.getLoginCount() > 0) {
                    GetWishListTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
            }
            Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every branch shows the dele_wish toast and reloads the wishlist when logged in. The
     * non-success, parse-failure and null branches then add a second toast with the specific
     * error.
     */
    public void DeleteWishResponse(JSONObject response) {
        if (pDialog2 != null && pDialog2.isShowing()) {
            pDialog2.dismiss();
        }
        if (response != null) {
            try {
                int success = response.getInt("success");
                if (success == 1) {
                    try {
                        if (dbController.getLoginCount() > 0) {
                            GetWishListTask();
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.dele_wish), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                    }
                } else {
                    JSONArray jsonArray = response.getJSONArray("error");
                    try {
                        if (dbController.getLoginCount() > 0) {
                            GetWishListTask();
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.dele_wish), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                    }
                    Toast.makeText(context, "" + jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                try {
                    if (dbController.getLoginCount() > 0) {
                        GetWishListTask();
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.dele_wish), Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LoggerManager.reportCrash(e1, Appconstatants.WishList_Add + url, "" + response);
                }
                Toast.makeText(context, context.getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                if (dbController.getLoginCount() > 0) {
                    GetWishListTask();
                }
                Toast.makeText(context, context.getResources().getString(R.string.dele_wish), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LoggerManager.reportCrash(e, Appconstatants.WishList_Add + url, "" + response);
                e.printStackTrace();
            }
            Toast.makeText(context, context.getResources().getString(R.string.error_net), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the error body as UTF-8 and expects {"error": [...]}, showing the first entry as a
     * long toast. A body of any other shape is dropped without a message.
     */
    public void parseVolleyError(VolleyError error) {
        try {
            // The charset name form throws the checked UnsupportedEncodingException, so it must be
            // caught even though UTF-8 is a standard charset on every Java platform.
            String responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray jsonArray = jsonObject.getJSONArray("error");
            Toast.makeText(context, "" + jsonArray.getString(0), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException error1) {
        }
    }
}
