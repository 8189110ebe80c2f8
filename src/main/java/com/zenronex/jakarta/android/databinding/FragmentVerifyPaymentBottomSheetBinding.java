/*
 * Binds the verify-payment bottom sheet layout and exposes its views as final fields. The
 * two-argument inflate inflates the layout, then walks a fixed sequence of 41 lookups under the
 * root, each nested inside the previous success. The root and 32 of the found views go to the
 * constructor, which itself finds one more view, tvTicketPrice. The three-argument inflate wraps
 * that and optionally attaches the finished root to the parent. Any absent required view stops
 * binding with a NullPointerException naming that view's resource, so a binding either holds every
 * field or is never returned.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.kennyc.view.MultiStateView;
import com.zenronex.jakarta.R;

public final class FragmentVerifyPaymentBottomSheetBinding implements ViewBinding {
    /**
     * The inflated layout's root, cast from the inflated view. It is what getRoot returns and what
     * the constructor searches for tvTicketPrice.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The fields from btnPay to tvVoucherAdjustmentInformation are filled only from constructor
     * arguments, in the same order as the parameter list.
     */
    @NonNull
    public final MaterialButton btnPay;
    @NonNull
    public final MaterialButton btnRebind;
    @NonNull
    public final MaterialCardView containerBluPayment;
    @NonNull
    public final LinearLayout containerDiscountAmount;
    @NonNull
    public final LinearLayout containerDiscountVoucherAmount;
    @NonNull
    public final MaterialCardView containerLessBalance;
    @NonNull
    public final LinearLayout containerNormalPrice;
    @NonNull
    public final LinearLayout containerServiceAmount;
    @NonNull
    public final MaterialCardView containerSubscriptionPackage;
    @NonNull
    public final LinearLayout containerTotalTicket;
    @NonNull
    public final AppCompatImageButton imgClose;
    @NonNull
    public final AppCompatImageView imgDirectionStation;
    @NonNull
    public final AppCompatImageView imgPaymentBalance;
    /**
     * Held as a MultiStateView from the com.kennyc library. This binding only stores it and never
     * sets its state.
     */
    @NonNull
    public final MultiStateView msvBottomSheet;
    @NonNull
    public final AppCompatTextView tvBalance;
    @NonNull
    public final MaterialTextView tvDepartureStation;
    @NonNull
    public final AppCompatTextView tvDescErrorContainer;
    @NonNull
    public final MaterialTextView tvDestinationStation;
    @NonNull
    public final MaterialTextView tvDiscountAmount;
    @NonNull
    public final MaterialTextView tvDiscountName;
    @NonNull
    public final MaterialTextView tvDiscountVoucherAmount;
    @NonNull
    public final AppCompatTextView tvInformation;
    @NonNull
    public final AppCompatTextView tvLabelBalance;
    @NonNull
    public final MaterialTextView tvLabelNormalPrice;
    @NonNull
    public final MaterialTextView tvNormalPrice;
    @NonNull
    public final AppCompatTextView tvPackageName;
    @NonNull
    public final MaterialTextView tvServiceAmount;
    @NonNull
    public final MaterialTextView tvSubtotal;
    @NonNull
    public final AppCompatTextView tvTitleErrorContainer;
    @NonNull
    public final MaterialTextView tvTotalPayment;
    @NonNull
    public final MaterialTextView tvTotalTicket;
    @NonNull
    public final MaterialTextView tvVoucherAdjustmentInformation;

    /**
     * The one field not passed in: the constructor looks it up itself after assigning the others,
     * so it is checked last of all the required views.
     */
    @NonNull
    public final MaterialTextView tvTicketPrice;

    /**
     * The 33 parameters are positional, and many share the type MaterialTextView or
     * AppCompatTextView. Swapping two of them at the call in inflate still compiles but binds the
     * wrong views, so keep the order matching the field list.
     */
    public FragmentVerifyPaymentBottomSheetBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull MaterialButton btnPay,
            @NonNull MaterialButton btnRebind,
            @NonNull MaterialCardView containerBluPayment,
            @NonNull LinearLayout containerDiscountAmount,
            @NonNull LinearLayout containerDiscountVoucherAmount,
            @NonNull MaterialCardView containerLessBalance,
            @NonNull LinearLayout containerNormalPrice,
            @NonNull LinearLayout containerServiceAmount,
            @NonNull MaterialCardView containerSubscriptionPackage,
            @NonNull LinearLayout containerTotalTicket,
            @NonNull AppCompatImageButton imgClose,
            @NonNull AppCompatImageView imgDirectionStation,
            @NonNull AppCompatImageView imgPaymentBalance,
            @NonNull MultiStateView msvBottomSheet,
            @NonNull AppCompatTextView tvBalance,
            @NonNull MaterialTextView tvDepartureStation,
            @NonNull AppCompatTextView tvDescErrorContainer,
            @NonNull MaterialTextView tvDestinationStation,
            @NonNull MaterialTextView tvDiscountAmount,
            @NonNull MaterialTextView tvDiscountName,
            @NonNull MaterialTextView tvDiscountVoucherAmount,
            @NonNull AppCompatTextView tvInformation,
            @NonNull AppCompatTextView tvLabelBalance,
            @NonNull MaterialTextView tvLabelNormalPrice,
            @NonNull MaterialTextView tvNormalPrice,
            @NonNull AppCompatTextView tvPackageName,
            @NonNull MaterialTextView tvServiceAmount,
            @NonNull MaterialTextView tvSubtotal,
            @NonNull AppCompatTextView tvTitleErrorContainer,
            @NonNull MaterialTextView tvTotalPayment,
            @NonNull MaterialTextView tvTotalTicket,
            @NonNull MaterialTextView tvVoucherAdjustmentInformation) {
        // Plain assignments with no checks; the non-null guarantee comes from inflate having
        // already found each of these views.
        this.rootLayout = rootLayout;
        this.btnPay = btnPay;
        this.btnRebind = btnRebind;
        this.containerBluPayment = containerBluPayment;
        this.containerDiscountAmount = containerDiscountAmount;
        this.containerDiscountVoucherAmount = containerDiscountVoucherAmount;
        this.containerLessBalance = containerLessBalance;
        this.containerNormalPrice = containerNormalPrice;
        this.containerServiceAmount = containerServiceAmount;
        this.containerSubscriptionPackage = containerSubscriptionPackage;
        this.containerTotalTicket = containerTotalTicket;
        this.imgClose = imgClose;
        this.imgDirectionStation = imgDirectionStation;
        this.imgPaymentBalance = imgPaymentBalance;
        this.msvBottomSheet = msvBottomSheet;
        this.tvBalance = tvBalance;
        this.tvDepartureStation = tvDepartureStation;
        this.tvDescErrorContainer = tvDescErrorContainer;
        this.tvDestinationStation = tvDestinationStation;
        this.tvDiscountAmount = tvDiscountAmount;
        this.tvDiscountName = tvDiscountName;
        this.tvDiscountVoucherAmount = tvDiscountVoucherAmount;
        this.tvInformation = tvInformation;
        this.tvLabelBalance = tvLabelBalance;
        this.tvLabelNormalPrice = tvLabelNormalPrice;
        this.tvNormalPrice = tvNormalPrice;
        this.tvPackageName = tvPackageName;
        this.tvServiceAmount = tvServiceAmount;
        this.tvSubtotal = tvSubtotal;
        this.tvTitleErrorContainer = tvTitleErrorContainer;
        this.tvTotalPayment = tvTotalPayment;
        this.tvTotalTicket = tvTotalTicket;
        this.tvVoucherAdjustmentInformation = tvVoucherAdjustmentInformation;
        // Searched with View.findViewById on the root rather than with ViewBindings. Inflate calls
        // the constructor only after all 41 of its lookups have passed, but the constructor is
        // public, so constructing directly also runs this check.
        MaterialTextView tvTicketPrice = rootLayout.findViewById(R.id.tvTicketPrice);
        if (tvTicketPrice == null) {
            // Uses the same message form as inflate's final throw, so a missing tvTicketPrice
            // reads like any other missing view even though it is reported from the constructor.
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(rootLayout.getResources().getResourceName(R.id.tvTicketPrice)));
        }
        // Assigned only after the check, so a constructor that completes never leaves this field
        // null.
        this.tvTicketPrice = tvTicketPrice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Unlike the sibling bindings, there is no one-argument overload. Callers pass the parent
     * explicitly, and it may be null when attachToParent is false.
     */
    @NonNull
    public static FragmentVerifyPaymentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Builds the full binding first and attaches afterwards, so when a required view is
        // missing the exception fires before the parent is touched.
        FragmentVerifyPaymentBottomSheetBinding binding = inflate(inflater, parent);
        // attachToParent true requires a non-null parent. The root is added with whatever layout
        // parameters the inflater generated from that parent.
        if (attachToParent) parent.addView(binding.getRoot());
        return binding;
    }

    /**
     * Does all the lookup work and never attaches, even when a non-null parent is given.
     */
    @NonNull
    public static FragmentVerifyPaymentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // The parent only supplies layout parameters. attachToRoot false keeps the returned view
        // as the layout's own root, which the later LinearLayout cast relies on.
        View root = inflater.inflate(R.layout.fragment_verify_payment_bottom_sheet, parent, false);
        // id always holds the view being sought. It is reassigned just before every lookup, so
        // when any check fails the throw at the end names exactly that view.
        int id = R.id.btnPay;
        // findChildViewById returns an inferred type, so this assignment casts to MaterialButton.
        // A view of another class under this id throws ClassCastException here instead of yielding
        // null.
        MaterialButton btnPay = ViewBindings.findChildViewById(root, id);

        // Each check nests the rest of the chain inside it. On null, control skips every remaining
        // lookup and falls through the closing braces to the throw.
        if (btnPay != null) {
            // Trace: if btnPay is found but btnRebind is absent, id is R.id.btnRebind when the
            // lookup returns null, and the message reads "Missing required view with ID: "
            // followed by that id's resource name.
            id = R.id.btnRebind;
            MaterialButton btnRebind = ViewBindings.findChildViewById(root, id);

            if (btnRebind != null) {
                // containerBalance must exist for binding to succeed, yet it is only checked here:
                // it is not passed to the constructor and has no field.
                id = R.id.containerBalance;
                LinearLayout containerBalance = ViewBindings.findChildViewById(root, id);

                if (containerBalance != null) {
                    id = R.id.containerBluPayment;
                    // This container and the other two typed MaterialCardView,
                    // containerLessBalance and containerSubscriptionPackage, must be cards in the
                    // layout, or the inferred cast fails.
                    MaterialCardView containerBluPayment = ViewBindings.findChildViewById(root, id);

                    if (containerBluPayment != null) {
                        // Every lookup in this chain is mandatory, so a layout without these
                        // discount rows fails to bind rather than yielding null fields.
                        id = R.id.containerDiscountAmount;
                        LinearLayout containerDiscountAmount = ViewBindings.findChildViewById(root, id);

                        if (containerDiscountAmount != null) {
                            id = R.id.containerDiscountVoucherAmount;
                            LinearLayout containerDiscountVoucherAmount = ViewBindings.findChildViewById(root, id);

                            if (containerDiscountVoucherAmount != null) {
                                id = R.id.containerLessBalance;
                                MaterialCardView containerLessBalance = ViewBindings.findChildViewById(root, id);

                                if (containerLessBalance != null) {
                                    id = R.id.containerNormalPrice;
                                    LinearLayout containerNormalPrice = ViewBindings.findChildViewById(root, id);

                                    if (containerNormalPrice != null) {
                                        id = R.id.containerServiceAmount;
                                        LinearLayout containerServiceAmount = ViewBindings.findChildViewById(root, id);

                                        if (containerServiceAmount != null) {
                                            id = R.id.containerSubscriptionPackage;
                                            MaterialCardView containerSubscriptionPackage = ViewBindings.findChildViewById(root, id);

                                            if (containerSubscriptionPackage != null) {
                                                // containerSubtotal and, next, containerTotalPayment
                                                // are required but dropped after the check, while
                                                // the text views tvSubtotal and tvTotalPayment
                                                // looked up later are kept.
                                                id = R.id.containerSubtotal;
                                                LinearLayout containerSubtotal = ViewBindings.findChildViewById(root, id);

                                                if (containerSubtotal != null) {
                                                    id = R.id.containerTotalPayment;
                                                    LinearLayout containerTotalPayment = ViewBindings.findChildViewById(root, id);

                                                    if (containerTotalPayment != null) {
                                                        // containerTotalTicket is the last container looked
                                                        // up and is kept. Between btnPay and here, three
                                                        // containers were checked without being stored.
                                                        id = R.id.containerTotalTicket;
                                                        LinearLayout containerTotalTicket = ViewBindings.findChildViewById(root, id);

                                                        if (containerTotalTicket != null) {
                                                            id = R.id.imgClose;
                                                            AppCompatImageButton imgClose = ViewBindings.findChildViewById(root, id);

                                                            if (imgClose != null) {
                                                                id = R.id.imgDirectionStation;
                                                                AppCompatImageView imgDirectionStation = ViewBindings.findChildViewById(root, id);

                                                                if (imgDirectionStation != null) {
                                                                    id = R.id.imgPaymentBalance;
                                                                    AppCompatImageView imgPaymentBalance = ViewBindings.findChildViewById(root, id);

                                                                    if (imgPaymentBalance != null) {
                                                                        // imgPullBar is required but not kept. It is the
                                                                        // last of the image lookups and, like
                                                                        // containerBalance, serves only as a condition for
                                                                        // success.
                                                                        id = R.id.imgPullBar;
                                                                        AppCompatImageView imgPullBar = ViewBindings.findChildViewById(root, id);

                                                                        if (imgPullBar != null) {
                                                                            id = R.id.msvBottomSheet;
                                                                            // Order matters for reporting: when several views
                                                                            // are missing, the one earliest in this sequence is
                                                                            // named, so the message never lists every gap.
                                                                            MultiStateView msvBottomSheet = ViewBindings.findChildViewById(root, id);

                                                                            if (msvBottomSheet != null) {
                                                                                // tvBalance is the first of 23 text-view lookups; 18
                                                                                // of them end up as fields.
                                                                                id = R.id.tvBalance;
                                                                                AppCompatTextView tvBalance = ViewBindings.findChildViewById(root, id);

                                                                                if (tvBalance != null) {
                                                                                    // tvBluPaymentDescription is required but not kept,
                                                                                    // although containerBluPayment, found earlier, is.
                                                                                    id = R.id.tvBluPaymentDescription;
                                                                                    AppCompatTextView tvBluPaymentDescription = ViewBindings.findChildViewById(root, id);

                                                                                    if (tvBluPaymentDescription != null) {
                                                                                        id = R.id.tvDepartureStation;
                                                                                        MaterialTextView tvDepartureStation = ViewBindings.findChildViewById(root, id);

                                                                                        if (tvDepartureStation != null) {
                                                                                            id = R.id.tvDescErrorContainer;
                                                                                            // tvDescErrorContainer and tvTitleErrorContainer are
                                                                                            // AppCompatTextView while most neighbours are
                                                                                            // MaterialTextView. The declared types here and in
                                                                                            // the fields must agree with the layout, or the
                                                                                            // inferred cast throws.
                                                                                            AppCompatTextView tvDescErrorContainer = ViewBindings.findChildViewById(root, id);

                                                                                            if (tvDescErrorContainer != null) {
                                                                                                id = R.id.tvDestinationStation;
                                                                                                MaterialTextView tvDestinationStation = ViewBindings.findChildViewById(root, id);

                                                                                                if (tvDestinationStation != null) {
                                                                                                    id = R.id.tvDiscountAmount;
                                                                                                    MaterialTextView tvDiscountAmount = ViewBindings.findChildViewById(root, id);

                                                                                                    if (tvDiscountAmount != null) {
                                                                                                        id = R.id.tvDiscountName;
                                                                                                        MaterialTextView tvDiscountName = ViewBindings.findChildViewById(root, id);

                                                                                                        if (tvDiscountName != null) {
                                                                                                            id = R.id.tvDiscountVoucherAmount;
                                                                                                            MaterialTextView tvDiscountVoucherAmount = ViewBindings.findChildViewById(root, id);

                                                                                                            if (tvDiscountVoucherAmount != null) {
                                                                                                                id = R.id.tvInformation;
                                                                                                                AppCompatTextView tvInformation = ViewBindings.findChildViewById(root, id);

                                                                                                                if (tvInformation != null) {
                                                                                                                    id = R.id.tvLabelBalance;
                                                                                                                    AppCompatTextView tvLabelBalance = ViewBindings.findChildViewById(root, id);

                                                                                                                    if (tvLabelBalance != null) {
                                                                                                                        // tvLabelDepartureStation and
                                                                                                                        // tvLabelDestinationStation are required but not
                                                                                                                        // kept, whereas tvLabelBalance before them and
                                                                                                                        // tvLabelNormalPrice after are passed on.
                                                                                                                        id = R.id.tvLabelDepartureStation;
                                                                                                                        MaterialTextView tvLabelDepartureStation = ViewBindings.findChildViewById(root, id);

                                                                                                                        if (tvLabelDepartureStation != null) {
                                                                                                                            id = R.id.tvLabelDestinationStation;
                                                                                                                            MaterialTextView tvLabelDestinationStation = ViewBindings.findChildViewById(root, id);

                                                                                                                            if (tvLabelDestinationStation != null) {
                                                                                                                                id = R.id.tvLabelNormalPrice;
                                                                                                                                MaterialTextView tvLabelNormalPrice = ViewBindings.findChildViewById(root, id);

                                                                                                                                if (tvLabelNormalPrice != null) {
                                                                                                                                    // tvLabelTotalPayment is the third label in a row
                                                                                                                                    // that is checked and then dropped.
                                                                                                                                    id = R.id.tvLabelTotalPayment;
                                                                                                                                    MaterialTextView tvLabelTotalPayment = ViewBindings.findChildViewById(root, id);

                                                                                                                                    if (tvLabelTotalPayment != null) {
                                                                                                                                        id = R.id.tvNormalPrice;
                                                                                                                                        MaterialTextView tvNormalPrice = ViewBindings.findChildViewById(root, id);

                                                                                                                                        if (tvNormalPrice != null) {
                                                                                                                                            // tvPackageName is an AppCompatTextView, matching
                                                                                                                                            // its field. Changing only the field type breaks
                                                                                                                                            // compilation at the constructor call, and changing
                                                                                                                                            // only the layout type breaks the cast at run time.
                                                                                                                                            id = R.id.tvPackageName;
                                                                                                                                            AppCompatTextView tvPackageName = ViewBindings.findChildViewById(root, id);

                                                                                                                                            if (tvPackageName != null) {
                                                                                                                                                id = R.id.tvServiceAmount;
                                                                                                                                                MaterialTextView tvServiceAmount = ViewBindings.findChildViewById(root, id);

                                                                                                                                                if (tvServiceAmount != null) {
                                                                                                                                                    id = R.id.tvSubtotal;
                                                                                                                                                    MaterialTextView tvSubtotal = ViewBindings.findChildViewById(root, id);

                                                                                                                                                    if (tvSubtotal != null) {
                                                                                                                                                        // tvTitleBottomSheet is required but not kept. It is
                                                                                                                                                        // the ninth and last such view, which is why 41
                                                                                                                                                        // lookups yield 32 constructor arguments besides the
                                                                                                                                                        // root.
                                                                                                                                                        id = R.id.tvTitleBottomSheet;
                                                                                                                                                        AppCompatTextView tvTitleBottomSheet = ViewBindings.findChildViewById(root, id);

                                                                                                                                                        if (tvTitleBottomSheet != null) {
                                                                                                                                                            id = R.id.tvTitleErrorContainer;
                                                                                                                                                            AppCompatTextView tvTitleErrorContainer = ViewBindings.findChildViewById(root, id);

                                                                                                                                                            if (tvTitleErrorContainer != null) {
                                                                                                                                                                id = R.id.tvTotalPayment;
                                                                                                                                                                MaterialTextView tvTotalPayment = ViewBindings.findChildViewById(root, id);

                                                                                                                                                                if (tvTotalPayment != null) {
                                                                                                                                                                    id = R.id.tvTotalTicket;
                                                                                                                                                                    MaterialTextView tvTotalTicket = ViewBindings.findChildViewById(root, id);

                                                                                                                                                                    if (tvTotalTicket != null) {
                                                                                                                                                                        // The 41st and final lookup; reaching the
                                                                                                                                                                        // constructor call means every required view in
                                                                                                                                                                        // inflate was found.
                                                                                                                                                                        id = R.id.tvVoucherAdjustmentInformation;
                                                                                                                                                                        MaterialTextView tvVoucherAdjustmentInformation = ViewBindings.findChildViewById(root, id);

                                                                                                                                                                        if (tvVoucherAdjustmentInformation != null) {
                                                                                                                                                                            // The root is cast to LinearLayout only here, after
                                                                                                                                                                            // all lookups, so a layout with another root type
                                                                                                                                                                            // passes every check and then throws
                                                                                                                                                                            // ClassCastException. The constructor then performs
                                                                                                                                                                            // the 42nd check, for tvTicketPrice.
                                                                                                                                                                            return new FragmentVerifyPaymentBottomSheetBinding((LinearLayout) root, btnPay, btnRebind, containerBluPayment, containerDiscountAmount, containerDiscountVoucherAmount, containerLessBalance, containerNormalPrice, containerServiceAmount, containerSubscriptionPackage, containerTotalTicket, imgClose, imgDirectionStation, imgPaymentBalance, msvBottomSheet, tvBalance, tvDepartureStation, tvDescErrorContainer, tvDestinationStation, tvDiscountAmount, tvDiscountName, tvDiscountVoucherAmount, tvInformation, tvLabelBalance, tvLabelNormalPrice, tvNormalPrice, tvPackageName, tvServiceAmount, tvSubtotal, tvTitleErrorContainer, tvTotalPayment, tvTotalTicket, tvVoucherAdjustmentInformation);
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. id then names the first missing view in
        // lookup order, in the same message form as the constructor's check.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
