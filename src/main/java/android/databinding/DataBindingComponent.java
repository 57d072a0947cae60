package android.databinding;

/**
 * The app's binding component, as the data binding compiler generates it. The app's only
 * binding adapter (ProfileActivity.setVisible) is static, so it has no getters.
 */
public interface DataBindingComponent {
}
