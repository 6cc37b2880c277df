package home

// The host of the e-learning tab.
interface ELearningListFragmentInterfaceListener
