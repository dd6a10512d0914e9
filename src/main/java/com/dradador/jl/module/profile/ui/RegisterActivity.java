/*
 * Hosts registration in one container: RegisterNewFragment is shown first, and checking the
 * personal or company radio button swaps in the matching registration fragment.
 */
package com.dradador.jl.module.profile.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 注册页面
 */

public class RegisterActivity extends AbsActionbarActivity {

	private RegisterPersonalFragment personalFragment;

	private RegisterCompanyFragment companyFragment;

	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		setTitle(R.string.register);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

		// Each fragment is created once for this activity and reused, so switching back and forth
		// shows the same fragment objects.
		if (personalFragment == null) {
			personalFragment = new RegisterPersonalFragment();
		}
		if (companyFragment == null) {
			companyFragment = new RegisterCompanyFragment();
		}
		// The first screen is a fresh RegisterNewFragment, so neither cached fragment appears
		// until a radio button is checked.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new RegisterNewFragment()).commit();

		radioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_personal:
					getSupportFragmentManager().beginTransaction().replace(R.id.content, personalFragment)
							.commit();
					break;
				case R.id.btn_company:
					getSupportFragmentManager().beginTransaction().replace(R.id.content, companyFragment).commit();
					break;
				// Any other checked id leaves the container as it is.
				default:
					break;
				}
			}

		});

	}

}
