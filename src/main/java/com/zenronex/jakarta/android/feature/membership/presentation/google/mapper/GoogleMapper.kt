package com.zenronex.jakarta.android.feature.membership.presentation.google.mapper

import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData

/**
 * Only id and token reach the request; email and name stay behind.
 */
fun GoogleSignInAccountData.toOauthParam(): OauthParam = OauthParam(id = id, token = token)
