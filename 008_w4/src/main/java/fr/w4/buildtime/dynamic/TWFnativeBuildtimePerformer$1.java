package fr.w4.buildtime.dynamic;

/*synthetic*/ class TWFnativeBuildtimePerformer$1 {
  }
