/*
 * Declares the Dagger component tree for the App: SingletonC is the root, ActivityRetainedC and
 * ServiceC hang from it, ActivityC and ViewModelC hang from ActivityRetainedC, FragmentC and ViewC
 * hang from ActivityC, and ViewWithFragmentC hangs from FragmentC. Each parent links to a child
 * through a small module whose subcomponents attribute names the child and whose @Binds method
 * exposes the child's Builder as Hilt's generic builder type. The parent hands that builder out
 * through a builder entry point. Activities and fragments get injected because ActivityC and
 * FragmentC extend their per-class injector interfaces, and the App itself is injected by
 * SingletonC.
 */
package com.norlezo.live.features.presentation.app;

import com.norlezo.live.features.data.di.AppModule;
import com.norlezo.live.features.data.di.BindsModule;
import com.norlezo.live.features.presentation.ui.account.ActivityAccount_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.account.fragment.AccountFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.account.viewmodel.AccountViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.actore.ActivityActors_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.actore.fragment.ActorFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.actore.viewmodel.ActorViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.categories.ActivityCategories_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.categories.viewmodel.CategoriesViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.collections.ActivityCollections_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.collections.viewmodel.CollectionsViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.details.DetailsActivity_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.details.fragment.VideoDetailsFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.details.viewmodel.DetailsViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.favorite.ActivityFavorites_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.favorite.viewmodel.FavoriteViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.home.ActivityHome_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.home.fragment.DocumentariesFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.home.fragment.HomeFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.home.fragment.MovieFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.home.fragment.SeriesFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.home.viewmodel.DocumentariesViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.home.viewmodel.HomeViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.home.viewmodel.MovieViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.home.viewmodel.SeriesViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.login.ActivityLogin_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.login.viewmodel.LoginViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.logout.ActivityLogout_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.logout.fragment.LogoutFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.logout.viewmodel.LogoutViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.moreactivity.ActivityMore_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.moreactivity.viewmodel.MoreViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.playercallback.PlaybackActivity_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.playercallback.viewmodel.PlayBackViewModel_HiltModules;
import com.norlezo.live.features.presentation.ui.search.ActivitySearch_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.search.fragment.SearchFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.search.viewmodel.SearchViewmodel_HiltModules;
import com.norlezo.live.features.presentation.ui.splash.SplashActivityForTv_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.splash.SplashActivity_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.splash.fragment.SplashFragment_GeneratedInjector;
import com.norlezo.live.features.presentation.ui.splash.viewModel.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace holding the nested components and modules; Dagger reads their
 * annotations to assemble the graph.
 */
public final class App_HiltComponents {

  /**
   * Private so the holder is never instantiated; every member is a static nested type.
   */
  private App_HiltComponents() {
  }

  /**
   * Innermost component, reached only from FragmentC via ViewWithFragmentCBuilderModule; it
   * installs no modules, so every binding it sees comes from FragmentC and the components above
   * it.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Dagger implements this builder; binding it to ViewWithFragmentComponentBuilder lets callers
     * build the component without naming this class.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, child of ActivityC. Extending the ten fragment injector interfaces
   * gives each listed fragment an inject method here, so a fragment missing from this list has no
   * injection method in the graph. Its module makes ViewWithFragmentC a child, and the
   * ViewWithFragmentComponentBuilderEntryPoint lets ViewComponentManager fetch that child's
   * builder from a fragment's component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements AccountFragment_GeneratedInjector,
      ActorFragment_GeneratedInjector,
      VideoDetailsFragment_GeneratedInjector,
      DocumentariesFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      MovieFragment_GeneratedInjector,
      SeriesFragment_GeneratedInjector,
      LogoutFragment_GeneratedInjector,
      SearchFragment_GeneratedInjector,
      SplashFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Bound to FragmentComponentBuilder by FragmentCBuilderModule, which ActivityC installs; that
     * binding is what makes this component a child of ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ViewCBuilderModule and the ViewComponentBuilderEntryPoint that ActivityC
     * implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule per view model plus the view model factory module, and is a child of
   * ActivityRetainedC through ViewModelCBuilderModule. Each view model's KeyModule is installed in
   * ActivityRetainedC instead, so adding or removing a view model means editing both lists; they
   * currently name the same sixteen view models. The ViewModelFactoriesEntryPoint lets
   * HiltViewModelFactory reach this component's view model bindings.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.BindsModule.class,
          ActorViewModel_HiltModules.BindsModule.class,
          CategoriesViewModel_HiltModules.BindsModule.class,
          CollectionsViewModel_HiltModules.BindsModule.class,
          DetailsViewModel_HiltModules.BindsModule.class,
          DocumentariesViewModel_HiltModules.BindsModule.class,
          FavoriteViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LogoutViewModel_HiltModules.BindsModule.class,
          MoreViewModel_HiltModules.BindsModule.class,
          MovieViewModel_HiltModules.BindsModule.class,
          PlayBackViewModel_HiltModules.BindsModule.class,
          SearchViewmodel_HiltModules.BindsModule.class,
          SeriesViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Exposed as ViewModelComponentBuilder through ViewModelCBuilderModule, which
    // ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component, child of ActivityRetainedC. Its fourteen injector interfaces cover
   * every listed activity, including both splash variants; an activity not listed has no inject
   * method here. FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC its
   * children, and the two builder entry points let FragmentComponentManager and
   * ViewComponentManager obtain those builders from an activity's component.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityAccount_GeneratedInjector,
      ActivityActors_GeneratedInjector,
      ActivityCategories_GeneratedInjector,
      ActivityCollections_GeneratedInjector,
      DetailsActivity_GeneratedInjector,
      ActivityFavorites_GeneratedInjector,
      ActivityHome_GeneratedInjector,
      ActivityLogin_GeneratedInjector,
      ActivityLogout_GeneratedInjector,
      ActivityMore_GeneratedInjector,
      PlaybackActivity_GeneratedInjector,
      ActivitySearch_GeneratedInjector,
      SplashActivityForTv_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which ActivityRetainedC
    // installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.KeyModule.class,
          ActorViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CategoriesViewModel_HiltModules.KeyModule.class,
          CollectionsViewModel_HiltModules.KeyModule.class,
          DetailsViewModel_HiltModules.KeyModule.class,
          DocumentariesViewModel_HiltModules.KeyModule.class,
          FavoriteViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          LogoutViewModel_HiltModules.KeyModule.class,
          MoreViewModel_HiltModules.KeyModule.class,
          MovieViewModel_HiltModules.KeyModule.class,
          PlayBackViewModel_HiltModules.KeyModule.class,
          SearchViewmodel_HiltModules.KeyModule.class,
          SeriesViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Exposed as ActivityRetainedComponentBuilder through ActivityRetainedCBuilderModule in
    // SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component, child of SingletonC; it installs no modules and extends no service
   * injector, so no service gets an inject method from it.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Obtained via ServiceCBuilderModule and the ServiceComponentBuilderEntryPoint on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the tree with no parent; bindings from AppModule, BindsModule and the application
   * context module live here and are visible to every component below. Extending
   * App_GeneratedInjector gives it injectApp, so the App is injected from this component, and the
   * two builder entry points let the component managers start retained and service children.
   */
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          BindsModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * An alias only; Dagger supplies the real builder, so no code runs here.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC alongside FragmentCBuilderModule, which makes ViewC a sibling of
   * FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view model components are children of the retained
   * component, not of ActivityC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC; declaring ActivityC here is what places activities under the
   * retained component.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, attaching ActivityRetainedC directly to the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ServiceC sits beside ActivityRetainedC with no access to activity
   * or retained bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
